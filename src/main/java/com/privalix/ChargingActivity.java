/*
 * Mirrors MyBroadcastReceiver's static battery fields on screen until the activity is destroyed.
 * onCreate fills in the views, clears the receiver's open-screen flag, publishes itself in
 * instance, starts an ad load and then starts the refresh loop. onDestroy stops the loop and
 * releases instance. showInterstitial is called from outside the activity while instance points at
 * it.
 */
package com.privalix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bb.phone.battery.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Charging screen, opened by MyBroadcastReceiver when charging starts. It shows the state and
 * percentage from MyBroadcastReceiver's static fields, kept current by a 20 ms handler loop.
 */
public class ChargingActivity extends Activity {
	
	/**
	 * The open charging screen, null when none. StatusService shows its ad at each change of hour.
	 */
	public static ChargingActivity instance = null;
	
	/**
	 * Indexed by MyBroadcastReceiver.batteryLabel: charging, full, anything else.
	 */
	private static final int[] statusText = {
		R.string.status_label_text_charging, R.string.status_label_text_charging_Complete,
		R.string.status_label_text,
	};
	
	private TextView statusLabel;
	private TextView statusElectricity;
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging);
		statusLabel = (TextView)findViewById(R.id.status_label);
		statusElectricity = (TextView)findViewById(R.id.status_electricity);
		
		// Cleared so that further charging broadcasts do not open this screen again; MainActivity
		// and the receiver set it when the battery stops charging.
		MyBroadcastReceiver.bReceiverActivity = false;
		// Set only after both views exist, so anything that reaches the screen through instance
		// finds it ready.
		instance = this;
		
		interstitial = new InterstitialAd(this);
		// The first ad request is made at creation, so a later showInterstitial call can have an
		// ad ready.
		interstitial.loadAd(new AdRequest.Builder().build());
		
		// The first refresh comes 20 ms after creation; until then the views keep the layout's
		// text.
		mHandler.postDelayed(mStatusRunnable, 20);
	}
	
	/**
	 * Shows the interstitial ad when one is loaded, else asks for another.
	 */
	public void showInterstitial(){
		if (interstitial.isLoaded()) interstitial.show();
		else interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	protected void onDestroy() {
		// Without this the handler would keep re-posting, holding the destroyed activity and
		// writing into its dead views.
		mHandler.removeCallbacks(mStatusRunnable);
		// Compared with this so that an older screen destroyed after a newer one opened does not
		// clear the newer reference.
		if (instance == this) instance = null;
		super.onDestroy();
	}
	
	private Handler mHandler = new Handler();
	
	private Runnable mStatusRunnable = new Runnable() {
		@Override
		public void run() {
			// batteryLabel must stay between 0 and 2; any other value throws on every tick.
			statusLabel.setText(statusText[MyBroadcastReceiver.batteryLabel]);
			// Set as text, for example "42%", which ChargingActivityTest expects.
			statusElectricity.setText(MyBroadcastReceiver.batteryPercentage);
			// Re-posting keeps the loop running while the activity is paused or stopped, until
			// onDestroy removes it.
			mHandler.postDelayed(this, 20);
		}
	};
}
