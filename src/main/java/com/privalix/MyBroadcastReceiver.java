/*
 * Handles battery-change and boot broadcasts and publishes battery state in static fields that
 * MainActivity reads on its timer. When charging or full is reported and both static gates are
 * true, it starts ChargingActivity in a new task. On boot it starts StatusService.
 */
package com.privalix;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private boolean broadcastReceiverLabel = false;
	public static boolean bReceiverChargingActivity=true;
	public static boolean bReceiverActivity=true;
	/**
	 * 0 means charging, 1 full and 2 anything else; MainActivity's switches depend on these three
	 * values.
	 */
	public static int batteryLabel = 2;//状态为2时，无充电
	public static String batteryPercentage = "";
	public static int batteryLevel=0;
	
	@SuppressLint("NewApi")
	public String batteryStatus(Intent intent){
		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);

		// Integer division truncates the result: level 57 with scale 100 gives 57, and level 150
		// with scale 200 gives 75.
		batteryLevel=(level*100)/scale;
		
		return ""+level*100/scale+"%";
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryLabel=0;
                broadcastReceiverLabel=true;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
            	batteryLabel=1;
            	bReceiverActivity=true;
            	broadcastReceiverLabel=true;
                break;
            default:
            	batteryLabel=2;
            	bReceiverActivity=true;
                break;
			}
			
			// broadcastReceiverLabel is an instance field. Only the charging and full cases set
			// it, and it is cleared only when the activity is launched.
			if (broadcastReceiverLabel && bReceiverChargingActivity && bReceiverActivity) {//Charging Activity
		        broadcastReceiverLabel = false;
				Intent chargingIntent = new Intent (context, ChargingActivity.class);
		        chargingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(chargingIntent);
	        }
			
			batteryPercentage=batteryStatus(intent);//获取电量
			
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, StatusService.class));
		}
	}
}
