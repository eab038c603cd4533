/*
 * Registers an HKReceiver for screen-on and screen-off broadcasts in onCreate and removes it in
 * onDestroy, so the receiver hears them only while the service is alive. onStartCommand only logs
 * the screen_state extra and returns START_STICKY, so the system restarts the service after
 * killing it, possibly with a null intent.
 */
package xplo.section.hotkey;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by HKReceiver. While it runs, the receiver also hears the screen going on and off.
 */
public class HKService extends Service {

	private static final String TAG = "HKService";

	private HKReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new HKReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Log.d(TAG, "screen off: " + intent.getBooleanExtra("screen_state", false));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
