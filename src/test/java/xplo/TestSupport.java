package xplo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import xplo.app.adapter.DbHelperDN;
import xplo.app.utils.ResUtils;

/**
 * What the tests share: the shipped database installed as the splash screen installs it, and
 * waiting for the main looper and background work.
 */
public class TestSupport {

	public static void installDb() throws Exception {
		DbHelperDN db = new DbHelperDN(RuntimeEnvironment.getApplication(), ResUtils.DB_NAME1);
		db.createDataBase();
		db.close();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until an activity is started, for at most five seconds. */
	public static Intent nextStartedActivity() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
