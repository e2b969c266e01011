/*
 * Checks StatusService's two display modes, switched by the int status_floating in the share
 * preferences. In status-bar mode it shows notification 110 with an icon for the level. In
 * floating mode it adds a view through WindowManager instead. The touch tests send events to that
 * view: a drag moves the window and shows a phone image, and a tap stops other apps' services.
 */
package com.privalix;

import static com.privalix.Battery.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bb.phone.battery.R;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class StatusServiceTest {

	@Before
	public void setUp() {
		reset();
		startedService(new Intent(context(), StatusService.class));
	}

	private static void choose(int id) {
		// commit writes synchronously, so the value is stored before the 40 ms the service is
		// given to react.
		context().getSharedPreferences("share", Context.MODE_PRIVATE).edit().putInt("status_floating", id).commit();
		run(40);
	}

	private static Notification notification() {
		return shadowOf((NotificationManager)context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110);
	}

	private static List<View> overlays() {
		return ((ShadowWindowManagerImpl)shadowOf((WindowManager)context().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void notificationModeShowsTheLevelInAKeptNotification() {
		send(37, DISCHARGING);
		Notification shown = notification();
		// One icon per percent: 37% gives battery_37.
		assertEquals("battery_37", context().getResources().getResourceEntryName(shown.icon));
		// FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
		assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals("Phone Battery", shadowOf(shown).getContentTitle().toString());
		assertEquals("Battery: 37%", shadowOf(shown).getContentText().toString());
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		choose(R.id.floating);
		assertEquals(1, overlays().size());
		choose(R.id.statusbar);
		assertTrue(overlays().isEmpty());
		// Switching back removes the overlay and shows the notification again.
		assertNotNull(notification());
	}

	private static View overlay() {
		choose(R.id.floating);
		return overlays().get(0);
	}

	@Test
	public void floatingModeShowsTheOverlayInsteadOfTheNotification() {
		send(37, DISCHARGING);
		View overlay = overlay();
		// Floating mode takes the notification away.
		assertNull(notification());
		assertEquals("battery_green_37", image((ImageView)overlay.findViewById(R.id.floating_icon)));
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.roundProgressBar3).getVisibility());
		send(100, FULL);
		assertEquals("battery_green_100", image((ImageView)overlay.findViewById(R.id.floating_icon)));
	}

	/** A touch at raw (x, y) on the overlay, 10 px from its top left corner. */
	private static void touch(View overlay, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		// Moves the in-view coordinates to 10, 10 while getRawX and getRawY keep x and y, as for a
		// finger 10 px inside the view's corner.
		event.offsetLocation(10 - x, 10 - y);
		overlay.dispatchTouchEvent(event);
		run(20);
	}

	@Test
	public void draggingMovesTheOverlayWithAPhoneIcon() {
		send(50, DISCHARGING);
		View overlay = overlay();
		touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
		touch(overlay, MotionEvent.ACTION_MOVE, 150, 185);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams)overlay.getLayoutParams();
		assertEquals(140, params.x);
		// The expected window position comes from both the raw coordinates and the 10 px in-view
		// offset.
		assertEquals(150, params.y);
		assertEquals(View.GONE, overlay.findViewById(R.id.roundProgressBar3).getVisibility());
		// While dragging, the ring is hidden and the icon is one of the phone images 0 to 6.
		assertTrue(image((ImageView)overlay.findViewById(R.id.floating_icon)).matches("mobile_image_[0-6]"));

		touch(overlay, MotionEvent.ACTION_UP, 150, 185);
		assertEquals("battery_green_50", image((ImageView)overlay.findViewById(R.id.floating_icon)));
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.roundProgressBar3).getVisibility());
		// Releasing restores the level icon and ring; a drag is not a tap, so no services are
		// stopped.
		assertTrue(stopped().isEmpty());
	}

	@Test
	public void tappingTheOverlayStopsOtherAppsServices() {
		runServices();
		View overlay = overlay();
		touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
		// A 1 px movement between down and up still counts as a tap, which stops only OTHER.
		touch(overlay, MotionEvent.ACTION_UP, 101, 101);
		assertEquals(Collections.singletonList(OTHER), stopped());
	}
}
