/*
 * Keeps score rows in a writable SQLite file, score.db, whose tables are built at run time rather
 * than by onCreate. creatTable drops and recreates a table with the columns _id, name, score and
 * position. insertScore and insertData add rows, and the getters read them back, turning the
 * stored score text into a double. Every method first refreshes db from getWritableDatabase or
 * getReadableDatabase, so callers need no separate open step. close releases that handle.
 */
package xplo.app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import xplo.app.models.Score;

public class DbHelperWritable extends SQLiteOpenHelper {
    private static String dbPath;
    /**
     * Version 1 with empty onCreate and onUpgrade means the helper never creates or migrates
     * tables itself; callers must call creatTable before inserting.
     */
    private static final String DB_NAME = "score.db";
    private static final int DB_VERSION = 1;
    private SQLiteDatabase db;

    /**
     * Holds the name of the last table passed to creatTable or an insert method; only creatTable
     * reads it, to build its CREATE statement.
     */
    private String TABLE_NAME = null;
    private String COL_0_TITLE = "_id";
    private String COL_1_TITLE = "name";
    private String COL_2_TITLE = "score";
    private String COL_3_TITLE = "position";

    /**
     * Score is stored as TEXT, so the readers convert it back with Double.parseDouble.
     */
    private String COL_1_TYPE = "TEXT";
    private String COL_2_TYPE = "TEXT";
    private String COL_3_TYPE = "INT";

    private final Context mContext;

    /**
     * Constructor Takes and keeps a reference of the passed context.
     */
    public DbHelperWritable(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        dbPath = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();// close the db if it's opened!
        }
        super.close();
    }

    /**
     * A missing table is not an error because of IF EXISTS; any other failure is only logged and
     * never reported to the caller.
     */
    public void dropTable(String tableName) {
        db = this.getWritableDatabase();
        String query = "DROP TABLE IF EXISTS " + tableName + ";";
        try {
            db.execSQL(query);
            Log.d("DBHW", tableName + " Droped");
        } catch (Exception e) {
            Log.d("DBHW", tableName + " Droping Failed");
        }
    }

    /**
     * A null where clause deletes every row but keeps the table and its columns.
     */
    public void clearTable(String tableName) {
        db = this.getWritableDatabase();
        db.delete(tableName, null, null);

    }

    public void creatTable(String tableName) {
        TABLE_NAME = tableName;

        db = this.getWritableDatabase();

        // Dropping first makes creatTable a full reset: any earlier rows in that table are lost.
        dropTable(tableName);

        // For tableName "scores" this builds: CREATE TABLE scores (_id INTEGER PRIMARY KEY, name
        // TEXT, score TEXT, position INT).
        String CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + " (" + COL_0_TITLE
                + " INTEGER PRIMARY KEY, " + COL_1_TITLE + " " + COL_1_TYPE + ", " + COL_2_TITLE
                + " " + COL_2_TYPE + ", " + COL_3_TITLE + " " + COL_3_TYPE + ")";
        try {
            db.execSQL(CREATE_TABLE_QUERY);
            Log.d("DBHW", "Table created successfully");
        } catch (Exception e) {
            Log.d("DBHW", "Table doesn't created");
            e.printStackTrace();
        }
    }

    public void insertScore(String tableName, Score score) {
        TABLE_NAME = tableName;
        db = this.getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(COL_0_TITLE, score.getId());
        initialValues.put(COL_1_TITLE, score.getName());
        // The double is stored as its string form, e.g. 12.5 becomes "12.5", which getScoreById
        // parses back to 12.5.
        initialValues.put(COL_2_TITLE, String.valueOf(score.getScore()));
        initialValues.put(COL_3_TITLE, score.getPosition());

        try {
            db.insert(tableName, null, initialValues);
        } catch (Exception e) {
            Log.d("DBHW", "data insertion failed");
            e.printStackTrace();
        }
    }

    /**
     * The score string is stored as given; it must be text Double.parseDouble accepts, or
     * getScoreById and getAllScore throw when they read this row.
     */
    public void insertData(String tableName, int id, String name, String score, int position) {
        TABLE_NAME = tableName;
        db = this.getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(COL_0_TITLE, id);
        initialValues.put(COL_1_TITLE, name);
        initialValues.put(COL_2_TITLE, score);
        initialValues.put(COL_3_TITLE, position);

        try {
            db.insert(tableName, null, initialValues);
            Log.d("DBHW", "data insertion successfull");
        } catch (Exception e) {
            Log.d("DBHW", "data insertion failed");
        }
    }

    /**
     * colIdx is a position in the select * result; for tables made by creatTable, 0 is _id, 1
     * name, 2 score and 3 position.
     */
    public String getDataById(String tableName, int id, int colIdx) {
        db = this.getReadableDatabase();
        String[] args = {Integer.toString(id)};
        Cursor cursor = db.query(tableName, null, "_id= ?", args, null, null, null);

        // Returns null when no row has that _id.
        String value = cursor.moveToFirst() ? cursor.getString(colIdx) : null;
        cursor.close();

        return value;
    }

    /**
     * Returns null when no row matches the id; otherwise builds a Score from the name, parsed
     * score and position columns.
     */
    public Score getScoreById(String tableName, int id) {
        db = this.getReadableDatabase();
        Score oScore = null;
        String[] args = {Integer.toString(id)};
        Cursor cursor = db.query(tableName, null, "_id= ?", args, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                String name = cursor.getString(cursor.getColumnIndex("name"));
                double score =
                        Double.parseDouble(cursor.getString(cursor.getColumnIndex("score")));
                int position = cursor.getInt(cursor.getColumnIndex("position"));

                oScore = new Score(id, name, score, position);
            }
        }

        cursor.close();

        return oScore;
    }

    /**
     * Walks every row in table order and builds one Score per row; an empty table gives an empty
     * list.
     */
    public ArrayList<Score> getAllScore(String tableName) {
        db = this.getReadableDatabase();

        ArrayList<Score> list = new ArrayList<Score>();

        String query = "select * from " + tableName;
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));

            String name = cursor.getString(cursor.getColumnIndex("name"));
            double score =
                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("score")));
            int position = cursor.getInt(cursor.getColumnIndex("position"));

            Score scoreObj = new Score(id, name, score, position);

            list.add(scoreObj);
            cursor.moveToNext();
        }

        cursor.close();

        return list;
    }

    /**
     * Counts rows by fetching every row and reading the cursor's count.
     */
    public int getRowCount(String tableName) {
        db = this.getReadableDatabase();
        String query = "select * from " + tableName;
        Cursor cur = db.rawQuery(query, null);
        int rowCount = cur.getCount();
        cur.close();
        return rowCount;
    }

}
