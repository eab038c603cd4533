package xplo.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.drasatix.jokesenglish.R;

import app.ContextHolder;

/**
 * Facts about the shipped database and its tables: the file name, which tables are Bangla, and
 * the font and key that go with each table.
 */
public class ResUtils {

	/** The asset file of the shipped database; R.string.db_name1 names the same file. */
	public static final String DB_NAME1 = "jokes.db";

	public static final String TABLE_BN = "alltable_bn";
	public static final String TABLE_EN = "alltable_en";
	public static final String TABLE_BNEN = "alltable_bnen";
	public static final String TABLE_EN2 = "alltable_en2";

	/** Key of a table stored in plain text. */
	public static final int DEC_KEY_EN = 0;
	/** Key of the Bangla tables: their pages count in Bangla digits. */
	public static final int DEC_KEY_BN = 3;

	public static int getSecurityKey(String tableName) {
		return TABLE_BN.equals(tableName) ? DEC_KEY_BN : DEC_KEY_EN;
	}

	public static String getLanguage(String tableName) {
		return getSecurityKey(tableName) == DEC_KEY_BN ? "bn" : "en";
	}

	public static Typeface getTypeface(String tableName) {
		Context context = ContextHolder.getContext();
		int font = "bn".equals(getLanguage(tableName)) ? R.string.font_bn : R.string.font_en;
		return Typeface.createFromAsset(context.getAssets(), context.getString(font));
	}

	/** The shipped database is plain text. */
	public static boolean isDbEncrypted(String dbName) {
		return false;
	}

	/** Rows of the shipped database have titles, so lists show them. */
	public static boolean isDbTitleEnabled(String dbName) {
		return DB_NAME1.equals(dbName);
	}

	/** When true, a page shows its row title instead of the "titleBar: n/total" counter. */
	public static boolean isDbTitleStricted(String dbName) {
		return false;
	}
}
