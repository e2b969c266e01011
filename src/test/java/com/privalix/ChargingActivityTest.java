/*
 * Checks how the charging screen and the battery receiver work together. A charging broadcast
 * opens ChargingActivity as a new task. More charging broadcasts open nothing while it is open,
 * and a discharging broadcast re-arms the next opening. It also checks that BOOT_COMPLETED starts
 * StatusService and that an open screen is asked for its ad once per change of hour, counted
 * through the InterstitialAd stub's log lines. Before each test, setUp resets static state and
 * creates StatusService.
 */
package com.privalix;

import static com.privalix.Battery.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bb.phone.battery.R;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {

	@Before
	public void setUp() {
		reset();
		startedService(new Intent(context(), StatusService.class));
	}

	private Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void chargingOpensTheScreenOnceUntilChargingStops() {
		send(42, CHARGING);
		Intent opened = nextActivity();
		assertEquals(ChargingActivity.class.getName(), opened.getComponent().getClassName());
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ActivityController<ChargingActivity> controller = Robolectric.buildActivity(ChargingActivity.class, opened).setup();
		ChargingActivity screen = controller.get();
		assertSame(screen, ChargingActivity.instance);
		// 40 ms is two ticks of the 20 ms loop, so both labels hold the broadcast's values.
		run(40);
		assertEquals("Charging", ((TextView)screen.findViewById(R.id.status_label)).getText().toString());
		assertEquals("42%", ((TextView)screen.findViewById(R.id.status_electricity)).getText().toString());

		send(43, CHARGING);
		// onCreate cleared bReceiverActivity, so this broadcast opens no second screen.
		assertNull(nextActivity());
		assertEquals("43%", ((TextView)screen.findViewById(R.id.status_electricity)).getText().toString());
		send(43, DISCHARGING);
		assertEquals("Not charging", ((TextView)screen.findViewById(R.id.status_label)).getText().toString());
		controller.pause().stop().destroy();
		assertNull(ChargingActivity.instance);

		// The earlier discharging broadcast set the flag again, so charging now opens a new
		// screen.
		send(44, CHARGING);
		assertEquals(ChargingActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void bootCompletedStartsTheStatusService() {
		// Drops earlier records, so the next recorded start can only come from the boot broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));
		run(20);
		assertEquals(StatusService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	private static int adRequests() {
		// The stub logs one line under this tag for each loadAd call, so the count equals the
		// number of ad requests.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void eachChangeOfHourAsksTheOpenScreenForItsAd() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// A zone where the hour is now 12, then one where it is 13.
			int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
			// The offset makes the local hour 12; at 20 UTC it is -8, and the next one is -7.
			// Offsets stay within -11 to 13, all valid for ofHours.
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - utcHour)));
			Robolectric.buildActivity(ChargingActivity.class).setup();
			run(40);
			// The baseline already includes the request made in onCreate.
			int requests = adRequests();
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(13 - utcHour)));
			run(40);
			// No ad is ever loaded by the stub, so the one showInterstitial call at the new hour
			// turns into exactly one more loadAd.
			assertEquals(requests + 1, adRequests());
			run(40);
			// Within the same hour no further request is made.
			assertEquals(requests + 1, adRequests());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
