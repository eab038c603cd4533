package xplo.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import xplo.app.models.Data;
import xplo.app.models.GridItem;
import xplo.app.models.ListItem;
import xplo.app.utils.DbgUtils;
import xplo.libs.jtools.MyEncryption;

/**
 * Helper for a prebuilt database shipped in assets under the same name as the database file. The
 * version is fixed at 1 and onCreate and onUpgrade do nothing, so the schema always comes from the
 * copied file.
 */
public class DbHelperDN extends SQLiteOpenHelper {
	private static String DB_NAME;

	// Database path
	private static String dbPath;

	private static String TAG = DbgUtils.getClassTag(DbHelperDN.class
			.getSimpleName());

	// Variable to hold the database instance
	private SQLiteDatabase db;

	// Context of the application using the database.
	private final Context mContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access the application assets and resources.
	 */
	public DbHelperDN(Context context, String databaseName) {
		super(context, databaseName, null, 1);
		mContext = context;
		// DB_NAME and dbPath are static, so the most recently built instance decides which file
		// every instance opens.
		DB_NAME = databaseName;
		dbPath = context.getDatabasePath(databaseName).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The copied file is used in rollback-journal mode; write-ahead logging is turned off on
		// every open.
		db.disableWriteAheadLogging();
		super.onOpen(db);
	}

	/**
	 * The asset is copied only when the file cannot be opened. An existing file is never replaced,
	 * so a newer asset is not applied on an existing install.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path of your application so we are gonna be
			// able to overwrite that database with our database.
			this.getReadableDatabase();

			try {
				copyDataBase();
			} catch (IOException e) {
				// An IOException here becomes an Error, which ordinary catch (Exception) blocks do
				// not catch.
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDb = null;
		try {
			String myPath = dbPath + DB_NAME;
			checkDb = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		// A successful open is used only as an existence test and is closed right away.
		if (checkDb != null) {
			checkDb.close();
		}
		return checkDb != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 */

	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = dbPath + DB_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// Transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; the copy moves 1024 bytes at a
		// time.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * The query methods use db, so openDataBase or openDataBase2 must be called before them,
	 * otherwise db is null. This one is read-only; setBookmark needs openDataBase2.
	 */
	public void openDataBase() throws SQLException {
		// Open the database
		String myPath = dbPath + DB_NAME;
		db = SQLiteDatabase
				.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}

	public void openDataBase2() throws SQLException {
		// Open the database
		String myPath = dbPath + DB_NAME;
		db = SQLiteDatabase
				.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();// close the db if it's opened!
		}
		super.close();
	}

	public Data getDataById(String tableName, int id) {
		String[] args = { Integer.toString(id) };
		Cursor cursor = db.query(tableName, null, "_id= ?", args, null, null,
				null);

		String title = null;
		String body = null;
		int bookmark = 0;

		// Column indexes come from getColumnIndex, so the table must have title, body and bookmark
		// columns.
		int titleCol = cursor.getColumnIndex("title");
		int bodyCol = cursor.getColumnIndex("body");
		int bookmarkCol = cursor.getColumnIndex("bookmark");
		if (cursor != null) {
			// When no row matches _id, a Data is still returned, with null title and body and
			// bookmark 0.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				title = cursor.getString(titleCol);
				body = cursor.getString(bodyCol);
				bookmark = cursor.getInt(bookmarkCol);
			}
		}

		Data oData = new Data(id, title, body, bookmark);
		cursor.close();

		return oData;
	}

	public String getACellById(String tableName, String colName, int id) {
		String[] args = { Integer.toString(id) };
		Cursor cursor = db.query(tableName, null, "_id = ?", args, null, null,
				null);

		String value = null;

		int col = cursor.getColumnIndex(colName);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				value = cursor.getString(col);
			}
		}

		cursor.close();

		return value;
	}

	/**
	 * colIdx is a position in "select *", so it depends on the table's column order.
	 */
	public String[] getColItem(String tableName, int colIdx) {
		List<String> listColItem = new ArrayList<String>();
		String query = "select * from " + tableName;
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String data = cursor.getString(colIdx);

			listColItem.add(data);
			cursor.moveToNext();
		}
		cursor.close();

		// return java.lang.String[]
		String[] items = listColItem.toArray(new String[listColItem.size()]);

		return items;
	}

	public ArrayList<GridItem> getGridItem2(String tableName, String field) {
		ArrayList<GridItem> list = new ArrayList<GridItem>();
		// One GridItem per distinct value of field, numbered 1, 2, 3... in cursor order, with
		// field stored on each item. field and tableName are concatenated into the SQL, unlike
		// value, which is bound.
		String QUERY = "select distinct " + field + " from " + tableName;

		Cursor cursor = db.rawQuery(QUERY, null);

		int colIdx = cursor.getColumnIndex(field);

		int i = 0;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String data = cursor.getString(colIdx);

			GridItem item = new GridItem(++i, data, field, 0);
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	public ArrayList<ListItem> getListItem2(String tableName, String field,
			String value, boolean isBookmark) {
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		String query = "";

		Cursor cursor;

		// A null value drops the field filter, so every row is returned, or every bookmarked row
		// when isBookmark is set.
		if (value != null) {
			if (isBookmark)
				query = "select * from " + tableName + " where " + field
						+ " = ? and bookmark = 1";
			else
				query = "select * from " + tableName + " where " + field
						+ " = ?";

			String[] args = { value };

			cursor = db.rawQuery(query, args);
		} else {
			if (isBookmark)
				query = "select * from " + tableName + " where bookmark = 1";
			else
				query = "select * from " + tableName;
			cursor = db.rawQuery(query, null); // no where clausule
		}

		Log.i(TAG, "sql: " + query);

		int idCol = cursor.getColumnIndex("_id");
		int titleCol = cursor.getColumnIndex("title");
		int bookmarkCol = cursor.getColumnIndex("bookmark");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(idCol);
			String title = cursor.getString(titleCol);
			int bookmark = cursor.getInt(bookmarkCol);

			ListItem item = new ListItem(id, title, bookmark);
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		return list;
	}

	/**
	 * Same selection as getListItem2, but each item's title is built from the body column instead
	 * of title.
	 */
	public ArrayList<ListItem> getListItemFromBody(String tableName,
			String field, String value, boolean isBookmark, int decryptKey) {
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		String query = "";

		Cursor cursor;

		if (value != null) {
			if (isBookmark)
				query = "select * from " + tableName + " where " + field
						+ " = ? and bookmark = 1";
			else
				query = "select * from " + tableName + " where " + field
						+ " = ?";

			String[] args = { value };

			cursor = db.rawQuery(query, args);
		} else {
			if (isBookmark)
				query = "select * from " + tableName + " where bookmark = 1";
			else
				query = "select * from " + tableName;
			cursor = db.rawQuery(query, null); // no where clausule
		}

		Log.i(TAG, "sql: " + query);

		int idCol = cursor.getColumnIndex("_id");
		int titleCol = cursor.getColumnIndex("body");
		int bookmarkCol = cursor.getColumnIndex("bookmark");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(idCol);
			String body = cursor.getString(titleCol);

			int bookmark = cursor.getInt(bookmarkCol);

			// A decryptKey of 0 means the body is stored in plain text and is not passed to
			// decrypt.
			if (decryptKey != 0)
				body = MyEncryption.decrypt(body, decryptKey);

			// The cut is made before trim, so the title is at most 50 characters; for example, 80
			// characters cut to 50 and then trimmed can end up shorter.
			if (body.length() > 50)
				body = body.substring(0, 50);
			String title = body.trim();

			ListItem item = new ListItem(id, title, bookmark);
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		Log.d("xxx", "list item size: " + list.size());
		return list;
	}

	/**
	 * An SQL failure is logged and returns false. bookmark and id are written straight into the
	 * SQL text.
	 */
	public boolean setBookmark(String tableName, int id, int bookmark) {
		String query = "update " + tableName + " set bookmark = " + bookmark
				+ " where _id = " + id;

		try {
			db.execSQL(query);
			Log.d(TAG, tableName + " Bookmarked");
		} catch (Exception e) {
			Log.d(TAG, tableName + " Bookmarked Failed");
			return false;
		}

		return true;
	}

	/**
	 * All rows are fetched only to count them.
	 */
	public int getRowCount(String tableName) {
		String query = "select * from " + tableName;
		Cursor cursor = db.rawQuery(query, null);
		int rowCount = cursor.getCount();
		cursor.close();
		return rowCount;
	}

	private void pToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
