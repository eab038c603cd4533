/*
 * Tests HKService's start and its screen-off receiver. A boot-completed broadcast addressed to
 * this package starts the service. While running, the service hears ACTION_SCREEN_OFF and starts
 * itself again with "screen_state" set to true. Destroying it must leave exactly as many receivers
 * registered as before it was created.
 */
package xplo.section.hotkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import xplo.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HKServiceTest {

	@Test
	public void broadcastStartsServiceWhichThenHearsScreenOff() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast to this app's receivers; idling delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		TestSupport.idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(HKService.class.getName(), started.getComponent().getClassName());

		// Counted before the service is created, so the later check shows destroy removed what
		// create added.
		int receivers = shadowOf(app).getRegisteredReceivers().size();
		// Creates the service with the intent from the broadcast and sends it one start command,
		// flags 0 and start id 1.
		ServiceController<HKService> service = Robolectric.buildService(HKService.class, started).create().startCommand(0, 1);
		// Only a receiver the running service registered can answer this broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		TestSupport.idle();
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(HKService.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra("screen_state", false));

		// Destroying must unregister the screen-off receiver.
		service.destroy();
		assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
	}
}
