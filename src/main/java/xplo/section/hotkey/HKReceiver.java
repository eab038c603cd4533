package xplo.section.hotkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts {@link HKService} whenever a broadcast is received.
 */
public class HKReceiver extends BroadcastReceiver {
	private boolean screenOff;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is started on every broadcast, whatever the intent's action or extras, and is
		// told whether the screen went off.
		screenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
		Intent myServiceIntent = new Intent(context, HKService.class);
		myServiceIntent.putExtra("screen_state", screenOff);
		context.startService(myServiceIntent);
	}

}
