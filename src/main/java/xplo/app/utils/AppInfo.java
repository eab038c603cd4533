package xplo.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ContextHolder;

/**
 * Build facts of this app. This is the free build: isPro() is false.
 */
public class AppInfo {

	public static final String APP_NAME = "English Jokes";
	public static final String APP_PACKAGE = "com.drasatix.jokesenglish";
	public static final String APP_LINK = "https://play.google.com/store/apps/details?id=" + APP_PACKAGE;

	public static boolean isPro() {
		return false;
	}

	public static boolean isAdEnabled() {
		return true;
	}

	/**
	 * The house banner (ResData.getAppItems) is shown in place of the network banner.
	 */
	public static boolean isMyAdCampEnabled() {
		return true;
	}

	public static boolean isDbgModeEnabled() {
		return false;
	}

	public static String getAppVersionName() {
		Context context = ContextHolder.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
