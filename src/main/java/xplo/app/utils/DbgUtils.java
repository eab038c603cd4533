package xplo.app.utils;

import android.util.Log;
import android.widget.Toast;

import app.ContextHolder;

/**
 * Log tags and debug-only toasts.
 */
public class DbgUtils {

	public static String getClassTag(Object obj) {
		return obj.getClass().getSimpleName();
	}

	public static String getClassTag(String className) {
		return className;
	}

	/**
	 * Toasts only in debug mode; the message is always logged under tag.
	 */
	public static void pToast(String msg, String tag) {
		Log.d(tag, msg);
		if (AppInfo.isDbgModeEnabled()) {
			Toast.makeText(ContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
