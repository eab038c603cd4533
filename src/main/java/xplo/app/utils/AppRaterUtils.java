/*
 * Keeps a launch counter and the first launch time in the default preferences through PrefUtils,
 * and opens the rating dialog once both thresholds are met. Each call to appLaunched counts as one
 * launch and repeats the checks, so the dialog comes back on every later launch until No thanks
 * sets the flag that makes appLaunched return at once. Rate opens the market page of this package.
 */
package xplo.app.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.drasatix.jokesenglish.R;

import xplo.app.easy.EasyMenu;

/**
 * Counts launches and, after enough launches and days, asks the user to rate the app. "No thanks"
 * stops the prompts for good.
 */
public class AppRaterUtils {

	public static final int DAYS_UNTIL_PROMPT = 3;
	public static final int LAUNCHES_UNTIL_PROMPT = 7;

	private static final String LAUNCH_COUNTER = "LAUNCH_COUNTER";
	private static final String FIRST_LAUNCH_DATE = "FIRST_LAUNCH_DATE";
	private static final String DONT_SHOW_AGAIN = "RATE_DONT_SHOW_AGAIN";

	public static void appLaunched(Context context) {
		if (PrefUtils.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}

		// The counter is saved before the check, so the seventh call is the first one that can
		// prompt.
		long launchCount = PrefUtils.getLong(LAUNCH_COUNTER, 0) + 1;
		PrefUtils.putLong(LAUNCH_COUNTER, launchCount);

		long firstLaunch = PrefUtils.getLong(FIRST_LAUNCH_DATE, 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			PrefUtils.putLong(FIRST_LAUNCH_DATE, firstLaunch);
		}

		// Both conditions must hold. With DAYS_UNTIL_PROMPT at 3, the wait is 3*24*60*60*1000 =
		// 259,200,000 ms after the first launch, and the 24L keeps the product in long arithmetic.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context);
		}
	}

	public static void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.rate_us))
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_us, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							new EasyMenu(context).marketLink(context.getPackageName());
						} catch (ActivityNotFoundException e) {
							Log.e("AppRaterUtils", "No App Store Found");
						}
					}
				})
				.setNeutralButton(R.string.rate_later, null)
				.setNegativeButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PrefUtils.putBoolean(DONT_SHOW_AGAIN, true);
					}
				})
				.show();
	}
}
