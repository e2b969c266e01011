/*
 * Drives MainActivity through Robolectric. Each test starts from launch, which resets static
 * state, sets the last battery level and builds a fully set-up screen. Tests then change the world
 * through Battery's helpers (broadcasts, fake running services, looper time) and read back views,
 * dialogs, toasts and the stub tracker's log lines.
 */
package com.privalix;

import static com.privalix.Battery.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bb.phone.battery.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		reset();
		// The last battery broadcast said 80 %; the screen's first ticks run before the test goes on.
		MyBroadcastReceiver.batteryLevel = 80;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void showsTheLastBatteryBroadcastAndKeepsItCurrentUntilClosed() {
		// Creates the StatusService that onCreate asked for, as Android would, before any
		// broadcast is sent.
		startedService(shadowOf(activity).getNextStartedService());
		send(50, CHARGING);
		assertEquals("Charging", text(R.id.main_status_label));
		assertEquals("50%", text(R.id.main_status_electricity));
		assertEquals("battery", image((ImageView)activity.findViewById(R.id.main_current_battery)));
		// While charging, the plug image is the active one and the battery image the plain one;
		// discharging swaps them.
		assertEquals("ac_active", image((ImageView)activity.findViewById(R.id.main_current_charging)));

		send(100, FULL);
		assertEquals("Charging complete", text(R.id.main_status_label));
		send(64, DISCHARGING);
		assertEquals("Not charging", text(R.id.main_status_label));
		assertEquals("64%", text(R.id.main_status_electricity));
		assertEquals("battery_active", image((ImageView)activity.findViewById(R.id.main_current_battery)));
		assertEquals("ac", image((ImageView)activity.findViewById(R.id.main_current_charging)));
		// No message at 64% with the default network; lowBatteryWarnsOnlyWithAConnection shows the
		// warning at 19%.
		assertEquals("", text(R.id.main_status_internet));

		controller.pause().stop().destroy();
		send(30, DISCHARGING);
		// Still 64%: once the screen is destroyed its views are not updated by later broadcasts.
		assertEquals("64%", text(R.id.main_status_electricity));
	}

	@Test
	public void tapOnStatusImageStopsOtherAppsServicesThenRunsTheRingToFull() {
		runServices();
		click(R.id.main_status_image);
		// Of the three running services, only the other app's is stopped.
		assertEquals(Collections.singletonList(OTHER), stopped());
		run(1000);
		// After one second the ring is still running and no message is shown yet.
		assertEquals("", text(R.id.main_status_internet));
		run(4000);
		// After five seconds in all the ring has finished and the connected-network message
		// appears; Robolectric reports a connected network by default.
		assertEquals("Optimised: network connected", text(R.id.main_status_internet));
	}

	@Test
	public void listShowsOtherAppsResolvableServicesAndTogglesBack() {
		runServices();
		click(R.id.main_list_btn);
		ListView list = (ListView)activity.findViewById(R.id.main_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_llayout).getVisibility());
		// One row: only OTHER, since com.gone is not installed and OWN is the app's own service.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The name is the class name relative to the package, as ComponentName.getShortClassName
		// gives it.
		assertEquals(".SyncService", ((TextView)row.findViewById(R.id.list_app_name)).getText().toString());
		assertEquals("com.other.app", ((TextView)row.findViewById(R.id.list_app_process)).getText().toString());
		assertEquals("4321", ((TextView)row.findViewById(R.id.list_app_id)).getText().toString());
		assertNotNull(((ImageView)row.findViewById(R.id.list_app_icon)).getDrawable());

		// A second tap on the same button switches back to the main layout.
		click(R.id.main_list_btn);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_llayout).getVisibility());
	}

	private AlertDialog tapRow(MainActivity screen) {
		click(R.id.main_list_btn);
		ListView list = (ListView)screen.findViewById(R.id.main_listview);
		// Robolectric does not lay out the list, so populateItems creates the rows before
		// getChildAt(0) can return one.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void rowDialogStopsTheServiceOrCancels() {
		runServices();
		AlertDialog dialog = tapRow(activity);
		assertEquals("Stop service", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(20);
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog; nothing is stopped.
		assertTrue(stopped().isEmpty());

		dialog = tapRow(activity);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(20);
		assertEquals(Collections.singletonList(OTHER), stopped());
		// A stop that succeeds shows no toast.
		assertNull(ShadowToast.getLatestToast());
	}

	/** A screen whose stops are refused, as Android refuses a service it may not stop. */
	public static class RefusedActivity extends MainActivity {
		@Override
		public boolean stopService(Intent service) {
			throw new SecurityException();
		}
	}

	@Test
	public void refusedStopShowsToast() {
		runServices();
		// Built after runServices so its list sees the fake services; stopService on this screen
		// always throws.
		activity = Robolectric.buildActivity(RefusedActivity.class).setup().get();
		tapRow(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(20);
		// The SecurityException is caught and turned into this toast rather than crashing the
		// screen.
		assertEquals("This service can't be stopped", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusOrFloatingChoiceIsKeptForTheNextLaunch() {
		// Status bar is the default choice on a first launch.
		assertTrue(((RadioButton)activity.findViewById(R.id.statusbar)).isChecked());
		((RadioButton)activity.findViewById(R.id.floating)).performClick();
		controller.pause().stop().destroy();
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new screen reads the stored choice, so floating stays checked after the first screen
		// is destroyed.
		assertTrue(((RadioButton)next.findViewById(R.id.floating)).isChecked());
	}

	@Test
	public void lowBatteryWarnsOnlyWithAConnection() {
		MyBroadcastReceiver.batteryLevel = 19;
		// Two ticks of the refresh loop pick up the 19% level.
		run(40);
		assertEquals("Battery low: turn off the network to save power", text(R.id.main_status_internet));

		shadowOf((ConnectivityManager)context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The check runs on a screen built after the active network was removed, so
		// ConnectionDetector reports no connection.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		run(40);
		assertEquals("", text(R.id.main_status_internet));
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		// Calls onKeyDown directly rather than dispatching the key through the window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(20);
		// Choosing No keeps the activity running.
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog)ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(20);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuHasSettings() {
		Menu menu = new RoboMenu(activity);
		// For FEATURE_OPTIONS_PANEL, Activity.onCreatePanelMenu calls onCreateOptionsMenu.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	@Test
	public void startAndStopReachAnalytics() {
		controller.pause().stop();
		// The first two log lines are the start from setup and the stop from this test, in that
		// order.
		assertEquals(Arrays.asList("activityStart MainActivity", "activityStop MainActivity"),
				Arrays.asList(ShadowLog.getLogsForTag("EasyTracker").get(0).msg, ShadowLog.getLogsForTag("EasyTracker").get(1).msg));
	}
}
