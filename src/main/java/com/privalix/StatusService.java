/*
 * Runs as a background service that shows the battery state either as an ongoing status-bar
 * notification or as a draggable floating overlay, chosen by a saved preference. A handler loop
 * repeats every 20 ms and does four things: it re-reads that preference and swaps between the two
 * displays, refreshes the overlay icon from the level that MyBroadcastReceiver keeps in a static
 * field, advances a ring progress animation, and asks ChargingActivity for an interstitial when
 * the hour of day changes. Dragging the overlay moves it and shows a random icon. A tap restarts
 * the animation and tries to stop the running services of other packages. onCreate calls initData
 * before createView because createView attaches the view that initData inflates.
 */
package com.privalix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bb.phone.battery.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StatusService extends Service {

	private ActivityManager mActivityManager;
	private MyApplication myApplication;
	private StatusIconList statusIconList;
	private Intent mIntent;
	private PendingIntent contentIntent;
	private MyBroadcastReceiver mBatInfoReceiver;
	private NotificationManager manager;
	/**
	 * Fixed id, so each statusBar call replaces the same notification instead of adding a new one.
	 */
	private int Notification_ID_BASE = 110;
	private Notification notification;

	private View viewFloating;
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private float x;// 当前x坐标
	private float y;// 当前y坐标
	private float mTouchStartX;// 按下时的x坐标
	private float mTouchStartY;// 按下时的y坐标
	private int state;//手指触控状态
	private float StartX;//第一时候手指触控的X坐标
	private float StartY;//第一时候手指触控的Y坐标
	private ImageView floatingIcon;
	private RoundProgressBar mRoundProgressBar3;
	public static int screenWidth = 0;
	
	private int progress = 0;
	/**
	 * True while the ring animation runs; a tap sets it, and the loop clears it once progress
	 * passes 100.
	 */
	private boolean progressLabel = false;
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private final String THIS_PACKAGE = "com.privalix";
	
	/**
	 * Last hour seen by the loop; it starts at 0, so at any hour but midnight the first tick
	 * triggers admobFun.
	 */
	private int timeAdmob = 0;
	private int hour = 0;

	/**
	 * When no ChargingActivity instance exists, nothing is shown, but the hour change still counts
	 * as handled.
	 */
	private void admobFun() {
		if(ChargingActivity.instance != null){
			ChargingActivity.instance.showInterstitial();
		}
		
	}

	/**
	 * The overlay uses phone-window type and is not focusable, so key input still reaches the apps
	 * below it. Top-left gravity makes wmParams.x and y plain screen offsets.
	 */
	private void createView() {
		wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		wmParams = myApplication.getMywmParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;
		wm.addView(viewFloating, wmParams);
		viewFloating.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY() - 25;
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					state = MotionEvent.ACTION_DOWN;
					StartX = x;
					StartY = y;
					// These are offsets inside the view, so updateViewPosition subtracts them and
					// the icon stays under the same point of the finger.
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					state = MotionEvent.ACTION_MOVE;
					updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
					state = MotionEvent.ACTION_UP;
					showImg();
					mTouchStartX = mTouchStartY = 0;
					break;
				default:
					break;
				}
				// Consuming every event keeps MOVE and UP events coming to this listener.
				return true;
			}
		});
	}
	
	/**
	 * The battery level is used directly as an array index, so it must lie within the bounds of
	 * floatingIcon.
	 */
	private void getFloatingIcon(int battery){
		floatingIcon.setImageResource(StatusIconList.floatingIcon[battery]);
	}
	
	private boolean floatingLabel = true;
	private boolean floatingMobileLabel = true;

	private void getFloatingMobileIcon(){
		// Math.round(random*6) yields 0 to 6 inclusive, with 0 and 6 half as likely as the others,
		// so the array needs at least seven entries.
		int randomIcon = (int) Math.round(Math.random()*6);
		floatingIcon.setImageResource(StatusIconList.floatingMobileIcon[randomIcon]);
	}
	
	private int maxServiceCount = 100;

	/**
	 * Rebuilds serviceList from up to 100 running services. Each gets a holder with its icon,
	 * short class name, package, pid and an explicit Intent. Holders for THIS_PACKAGE are built
	 * but not added, and a package that cannot be found is skipped.
	 */
	private void getService(){
		serviceList = new ArrayList<ServiceViewHolder>();
		
		mActivityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = mActivityManager.getRunningServices(maxServiceCount);

		for (ActivityManager.RunningServiceInfo info : list) {
			ComponentName componentName = info.service;
			PackageManager pm = getPackageManager();
			ApplicationInfo ai;

			try {
				ai = pm.getApplicationInfo(componentName.getPackageName(), 0);
				ServiceViewHolder vHolder = new ServiceViewHolder();
				vHolder.setListAppIcon(ai.loadIcon(pm));//获取图标

				String serviceClassName = componentName.getShortClassName();//获取服务类名
				String packageName = componentName.getPackageName();//获取包名，例如com.dropbox.android
				vHolder.setListAppName(serviceClassName);
				vHolder.setListAppProcess(packageName);
				vHolder.setListAppId(String.valueOf(info.pid));
				
				Intent intent = new Intent();
				intent.setComponent(componentName);
				vHolder.setIntent(intent);

				if(!THIS_PACKAGE.equals(componentName.getPackageName()) ){
					serviceList.add(vHolder);
				}
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	private int getStatusIcon(int battery){
		return StatusIconList.statusIcon[battery];
	}

	private Handler handler = new Handler();
	/**
	 * Reposts itself every 20 ms until onDestroy removes it.
	 */
	private Runnable sServiceRunnable = new Runnable() {
		@Override
		public void run() {
			statusFloatingFun();

			if (floatingLabel) {
				getFloatingIcon(MyBroadcastReceiver.batteryLevel);
			}

			if (progressLabel) {
				// progress runs up to 101; the tick after that clears the label and leaves the bar
				// at 101.
				if (progress <= 100) {
					progress++;
					mRoundProgressBar3.setProgress(progress);
				} else {
					progressLabel = false;
				}
			}
			
			readTime();
			
			if(timeAdmob != hour){
				timeAdmob = hour;
				admobFun();
			}
			
			handler.postDelayed(sServiceRunnable, 20);
		}
	};

	/**
	 * Registers for the sticky battery broadcast, builds the MainActivity pending intent and
	 * inflates the overlay. createView needs the view and the myApplication instance made here.
	 */
	public void initData() {
		mBatInfoReceiver = new MyBroadcastReceiver();
		statusIconList = new StatusIconList();

		IntentFilter mFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBatInfoReceiver, mFilter);
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mIntent = new Intent(this, MainActivity.class);
		contentIntent = PendingIntent.getActivity(this, 0, mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification = new Notification();
		viewFloating = LayoutInflater.from(this).inflate(R.layout.floating,
				null);
		floatingIcon = (ImageView) viewFloating.findViewById(R.id.floating_icon);
		mRoundProgressBar3 = (RoundProgressBar) viewFloating.findViewById(R.id.roundProgressBar3);
		
		myApplication = new MyApplication();
		serviceList = new ArrayList<ServiceViewHolder>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initData();
		createView();
		// The first tick comes 20 ms after creation.
		handler.postDelayed(sServiceRunnable, 20);
	}

	@Override
	public void onDestroy() {
		// The pending tick is removed first, so a queued run cannot touch the receiver or the view
		// after they are torn down.
		handler.removeCallbacks(sServiceRunnable);// 取消所有handler
		unregisterReceiver(mBatInfoReceiver);
		// removeView throws on a view that is not attached, so it is called only while attached.
		if (viewFloating.getParent() != null) {
			wm.removeView(viewFloating);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public List<ServiceViewHolder> serviceList;

	public void readTime(){
		final Calendar cal = Calendar.getInstance();
		hour = cal.get(Calendar.HOUR_OF_DAY);
	}
	
	public void showImg() {
		floatingLabel = true;
		floatingMobileLabel = true;
		mRoundProgressBar3.setVisibility(View.VISIBLE);
		// Example: press at (100,200) and release at (101,200.5) gives distances of 1 and 0.5,
		// both under 1.5, so it counts as a tap.
		if (Math.abs(x - StartX) < 1.5	&& Math.abs(y - StartY) < 1.5) {// 图标移动距离小于1.5px时视为点击
			progressLabel = true;
			progress = 0;
			stopService();
		}
	}
	
	
	/**
	 * Calls the inherited stopService(Intent) for each collected service; any exception is logged
	 * with that intent.
	 */
	private void stopService(){
		getService();

		for (int i = 0; i <serviceList.size(); i++ )
		{
			Intent intent = 	serviceList.get(i).getIntent();
			try {
				stopService(intent);
			} catch (Exception e) {
				Log.v("智能优化无法停止的服务",String.valueOf(intent));
			}
		}
	}

	/**
	 * The icon follows the battery level, and FLAG_NO_CLEAR keeps the notification from being
	 * swiped away.
	 */
	@SuppressLint("NewApi")
	public void statusBar(int battery) {
		notification.icon = getStatusIcon(battery);
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.setLatestEventInfo(this,
				getString(R.string.app_name), getString(
						R.string.status_bar_text)
						+ MyBroadcastReceiver.batteryPercentage, contentIntent);

		manager.notify(Notification_ID_BASE, notification);
	}


	private void statusFloatingFun() {
		sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		// When the preference is unset, the default matches R.id.statusbar, so notification mode
		// applies. The preference is read again on every tick, so a change takes effect within
		// about 20 ms.
		if(R.id.statusbar == sharedPreferences.getInt("status_floating", R.id.statusbar)){
			if (viewFloating.getParent() != null) {
				wm.removeView(viewFloating);
			}
			statusBar(MyBroadcastReceiver.batteryLevel);
		}else{
			if (viewFloating.getParent() == null) {
				wm.addView(viewFloating, wmParams);
			}
			// Removes every notification this app has posted, including the battery one.
			manager.cancelAll();
		}
		editor= sharedPreferences.edit();
	}

	private void updateViewPosition() {
		// Stops the loop from overwriting the drag icon. Only the first move of a drag picks a
		// random icon, and showImg re-arms both flags.
		floatingLabel = false;
		if(floatingMobileLabel){
			floatingMobileLabel = false;
			getFloatingMobileIcon();
		}
		mRoundProgressBar3.setVisibility(View.GONE);
		// Example: raw (300,525) gives y 500; with a touch at (20,30) inside the view, the window
		// moves to (280,470).
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);

		wm.updateViewLayout(viewFloating, wmParams);
	}

}
