/*
 * Turns each menu action into an intent or a dialog started from the context given to the
 * constructor, so that context must be able to start activities and show dialogs. Share and
 * feedback go through a system chooser, and the market links start ACTION_VIEW on market: URIs
 * directly. The about dialog and the clipboard copy take the app's name and version from AppInfo.
 */
package xplo.app.easy;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drasatix.jokesenglish.R;

import xplo.app.utils.AppInfo;

/**
 * The actions of the options menus: share, feedback, market links, about, clipboard.
 */
public class EasyMenu {

	private final Context mContext;

	public EasyMenu(Context context) {
		mContext = context;
	}

	public void shareApp() {
		shareText(AppInfo.APP_NAME + "\n" + AppInfo.APP_LINK);
	}

	public void shareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser asks the user for a target app each time, even when a default app is set.
		mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
	}

	public void feedback() {
		// ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and the subject is
		// the app name and version name joined by one space.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + mContext.getString(R.string.app_feedback_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.APP_NAME + " " + AppInfo.getAppVersionName());
		mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.feedback)));
	}

	/** The maker's apps in the market. */
	public void moreApps() {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + mContext.getString(R.string.app_developer))));
	}

	/** Opens the market page of packageName; throws when no market app is installed. */
	public void marketLink(String packageName) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public void showAboutText() {
		new AlertDialog.Builder(mContext)
				.setTitle(AppInfo.APP_NAME)
				.setMessage("Version " + AppInfo.getAppVersionName() + "\n\n" + mContext.getString(R.string.app_about))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public void addToClip(String text) {
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(AppInfo.APP_NAME, text));
	}
}
