/*
 * Main battery screen. onCreate binds the views, starts StatusService, restores the status-bar or
 * floating choice and starts a 20 ms Handler loop. Each tick copies battery state from
 * MyBroadcastReceiver's static fields into the labels and icons, and advances the round progress
 * bar while an optimization runs. Tapping the ring image runs optimizationFun(true), which lists
 * running services into serviceList and calls stopService on each. The list button swaps the main
 * layout for a ListView of the same serviceList, where tapping a row offers to stop that one
 * service.
 */
package com.privalix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bb.phone.battery.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener{
	
	//MainActivity声明
	private ImageView mainStatusImage;//主页背景-圆环
	private TextView mainStatusLabel;//主页状态-图标下方
	private TextView mainStatusElectricity;//主页状态-图标下方
	private ImageView mainCurrentBattery;//主页当前状态-入门
	private ImageView mainCurrentCharging;//主页当前状态-充电
	private ListView mainListView;//当前应用程序
	private ImageView mainListBtn;//APP列表
	private TextView mainStatusInternet;//主页网络状态
	private RoundProgressBar mRoundProgressBar1;//主页进度条
	private MyBroadcastReceiver myBroadcastReceiver;//主页监听广播
	private LinearLayout mainLLayout;//主页布局
	private RadioGroup statusFloating;//浮动与状态栏
	private RadioButton statusBar;//状态栏
	private RadioButton floating;//浮动
	/**
	 * Both are assigned in statusFloatingFun; the editor is then reused by the radio listener for
	 * every change.
	 */
	private SharedPreferences sharedPreferences;//保存数据
	private SharedPreferences.Editor editor;//保存数据
	
	
	/**
	 * Every getService call replaces this with a new list. MyAdapter and optimizationFun read the
	 * field each time, so they always see the newest list.
	 */
	private List<ServiceViewHolder> serviceList;//服务列表
	private ActivityManager mActivityManager;	//服务列表
	/**
	 * Upper bound passed to getRunningServices, so at most 100 services are listed.
	 */
	private int maxServiceCount =100;			//服务列表
	
	/**
	 * true while the main layout is shown and the service list is hidden; onClick flips it.
	 */
	private boolean mainListBtnLabel = true;//进程列表与图标
	/**
	 * While true, the low-battery check in mBatteryRunnable may update the network label.
	 * optimizationFun(true) sets it false, which ends those updates for this activity instance.
	 */
	private boolean mainStatusInternetLabel=true;//网络状态
	
	/**
	 * Counts loop ticks while progressLabel is true: it climbs from 0 to 101, then the loop calls
	 * statusInternet and clears progressLabel.
	 */
	private int progress=0;//进度条
	private boolean progressLabel = false;//进度条
	
	/**
	 * Services of this package are left out of serviceList, so neither the optimization nor the
	 * list stops this app's own services.
	 */
	private final String THIS_PACKAGE = "com.privalix";
	
	//MainActivity
	@SuppressWarnings("deprecation")
	public void initData(){//初始化控件与数据
		// Must run after setContentView, because each lookup searches the inflated activity_main
		// layout.
		mainStatusImage=(ImageView)findViewById(R.id.main_status_image);
		mainStatusLabel=(TextView)findViewById(R.id.main_status_label);
		mainStatusElectricity=(TextView)findViewById(R.id.main_status_electricity);
		mainCurrentBattery=(ImageView)findViewById(R.id.main_current_battery);
		mainCurrentCharging=(ImageView)findViewById(R.id.main_current_charging);
		mainListView=(ListView)findViewById(R.id.main_listview);
		mainListBtn=(ImageView)findViewById(R.id.main_list_btn);
		mainStatusInternet=(TextView)findViewById(R.id.main_status_internet);
		mRoundProgressBar1 = (RoundProgressBar)findViewById(R.id.roundProgressBar1);
		statusFloating = (RadioGroup)findViewById(R.id.status_floating);
		statusBar = (RadioButton)findViewById(R.id.statusbar);
		floating = (RadioButton)findViewById(R.id.floating);
		mainLLayout = (LinearLayout)findViewById(R.id.main_llayout);
		
		// Used only to read the static batteryLevel in mBatteryRunnable; this instance is not
		// registered for broadcasts here.
		myBroadcastReceiver = new MyBroadcastReceiver();
		
		mainStatusImage.setOnClickListener(this);
		mainListBtn.setOnClickListener(this);
		
		// The width in pixels is stored in a static field of StatusService before onCreate starts
		// that service.
		Display displayScreen = getWindowManager().getDefaultDisplay();
		StatusService.screenWidth = displayScreen.getWidth();
	}
	
	@SuppressLint("NewApi") @SuppressWarnings("unused")
	public void statusInternet(){
		ConnectionDetector connectionDetector = new ConnectionDetector(MainActivity.this);
		// Only a connected result changes the label; otherwise it keeps its previous text.
		if (connectionDetector.isConnectingToInternet()) 
			mainStatusInternet.setText(R.string.main_status_internet_text_true);
	}
	
	/**
	 * With label true it resets the progress animation, rebuilds serviceList and asks the system
	 * to stop each service in it. With label false it only sets the other network text, and only
	 * when connected.
	 */
	public void optimizationFun(boolean label){
		if (label) {
			progressLabel=true;progress=0;
			getService();
			// From here on, the low-battery check in mBatteryRunnable no longer calls
			// optimizationFun(false).
			mainStatusInternetLabel=false;
			for (int i = 0; i < serviceList.size(); i++) {
				Intent stopIntent=serviceList.get(i).getIntent();
				try {
					// A failure, such as a SecurityException, is logged and the loop goes on with
					// the next service.
					stopService(stopIntent);
				} catch (Exception securityException) {
					Log.v("智能优化无法停止的服务", String.valueOf(stopIntent));
				}
			}
		}
		else {
			ConnectionDetector connectionDetector = new ConnectionDetector(MainActivity.this);
			if (connectionDetector.isConnectingToInternet()){
				mainStatusInternet.setText(R.string.main_status_internet_text_false);
			}
		}
	}
	
	public void mainBatteryStatus(){
		// batteryLabel is 0 while charging, 1 when full and 2 otherwise. Any other value leaves
		// the label unchanged but still updates the percentage and the icons.
		switch (MyBroadcastReceiver.batteryLabel) {
		case 0:
			mainStatusLabel.setText(R.string.status_label_text_charging);
			break;
		case 1:
			mainStatusLabel.setText(R.string.status_label_text_charging_Complete);
			break;
		case 2:
			mainStatusLabel.setText(R.string.status_label_text);
			// Not charging sets the flag that MyBroadcastReceiver checks before launching
			// ChargingActivity.
			MyBroadcastReceiver.bReceiverActivity=true;
			break;
		default:
			break;
		}
		mainStatusElectricity.setText(MyBroadcastReceiver.batteryPercentage);
		mainCurrentStatus(MyBroadcastReceiver.batteryLabel);
	}
	
	/**
	 * Index a picks one of the battery pair and b one of the charger pair. Charging or full (0, 1)
	 * gives battery and ac_active; not charging (2) gives battery_active and ac; any other value
	 * gives battery and ac.
	 */
	public void mainCurrentStatus(int intLevel){
		int a=0,b=0;
		int intStatus[] = {
			R.drawable.battery,R.drawable.battery_active,
			R.drawable.ac,R.drawable.ac_active,
		};
		switch (intLevel) {
		case 0://充电中
			a=0;b=3;
			break;
		case 1://充电完成
			a=0;b=3;
			break;
		case 2:
			a=1;b=2;
			break;
		default:
			a=0;b=2;
			break;
		}
		mainCurrentBattery.setImageResource(intStatus[a]);
		mainCurrentCharging.setImageResource(intStatus[b]);
	}
	
	@SuppressWarnings("static-access")
	@SuppressLint("NewApi")
	private void getService() { 
		serviceList = new ArrayList<ServiceViewHolder>(); 
		mActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> thisServiceList = mActivityManager.getRunningServices(maxServiceCount);  

		Iterator<ActivityManager.RunningServiceInfo> iServiceList = thisServiceList.iterator();   
		while (iServiceList.hasNext()) {  
			ActivityManager.RunningServiceInfo thisServiceInfo = iServiceList.next();  

			ComponentName thisComponentName = thisServiceInfo.service;  
			PackageManager thisPackageManager = this.getPackageManager();  

			ServiceViewHolder serviceViewHolder=new ServiceViewHolder();
			ApplicationInfo applicationInfo;  
			// A package that cannot be found throws NameNotFoundException; that service is skipped
			// and the stack trace is printed.
			try {  
				applicationInfo = thisPackageManager.getApplicationInfo(thisComponentName.getPackageName(), 0);  

				serviceViewHolder.setListAppIcon(applicationInfo.loadIcon(thisPackageManager));  
				serviceViewHolder.setListAppName(thisComponentName.getShortClassName());  
				serviceViewHolder.setListAppProcess(thisComponentName.getPackageName());  
				serviceViewHolder.setListAppId(String.valueOf(thisServiceInfo.pid)); 

				// An explicit Intent naming only this component, later handed to stopService to
				// address exactly this service.
				Intent stopIntent = new Intent();  
				stopIntent.setComponent(thisComponentName);  
				serviceViewHolder.setIntent(stopIntent);
				if (!THIS_PACKAGE.equals(thisComponentName.getPackageName())){
					serviceList.add(serviceViewHolder);  
				}
			} catch (PackageManager.NameNotFoundException e) {  
				e.printStackTrace();  
			} 
		} 
	} 

	/**
	 * Rebuilds serviceList and sets a new adapter, so the ListView shows the services running now.
	 * Called by the list button and after each successful stop from the row dialog.
	 */
	public void saveElectricity(){
		getService();
		final MyAdapter myAdapter = new MyAdapter(MainActivity.this);
		mainListView.setAdapter(myAdapter);
	}
	//进程列表列
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Reads the current serviceList, which must be non-null; saveElectricity runs
			// getService before setting the adapter.
			return serviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 
			ViewHolder holder = null;
			
			// New rows inflate service_list and cache their child views in a ViewHolder tag;
			// recycled rows reuse the tag and only rebind the data.
			if (convertView == null) { 
				holder = new ViewHolder(); 
				convertView = mInflater.inflate(R.layout.service_list, null); 
				holder.listAppIcon = (ImageView)convertView.findViewById(R.id.list_app_icon);
				holder.listAppName = (TextView)convertView.findViewById(R.id.list_app_name);
				holder.listAppProcess = (TextView)convertView.findViewById(R.id.list_app_process);
				holder.listAppId = (TextView)convertView.findViewById(R.id.list_app_id);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}   
			holder.listAppIcon.setImageDrawable(serviceList.get(position).getListAppIcon());
			holder.listAppName.setText(serviceList.get(position).getListAppName());
			holder.listAppProcess.setText(serviceList.get(position).getListAppProcess());
			holder.listAppId.setText(String.valueOf(serviceList.get(position).getListAppId()));
		    
			Log.v("position", String.valueOf(position));
			
			// Each getView call replaces the list's click listener with an equivalent one. The
			// clicked row is looked up by position in serviceList as it stands at click time.
			mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				@Override 
				public void onItemClick(AdapterView<?> parentView, View itemView, int position, 
						long id) { 
						final Intent stopServiceIntent = serviceList.get(position).getIntent();       
						new AlertDialog.Builder(MainActivity.this) 
						.setTitle(getText(R.string.service_dialog_title_text).toString()).setMessage(getText(R.string.service_dialog_message_text).toString()) 
						.setPositiveButton(getText(R.string.service_dialog_stop_text).toString(), 
						new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int which) { 
								try { 
									// On success the list is rebuilt, so the stopped service drops
									// out. On SecurityException only a toast is shown and the list
									// stays as it was.
									stopService(stopServiceIntent);  
									saveElectricity();
								} 
								catch (SecurityException e) { 
									Toast.makeText(MainActivity.this, getText(R.string.service_dialog_exception_message_text).toString(), 2500).show();  
								}          
							} 
						}
						) 
						.setNegativeButton(getText(R.string.service_dialog_cancel_text).toString(), new DialogInterface.OnClickListener() { 
							public void onClick(DialogInterface dialog, int which) {   
								dialog.dismiss(); 
							} 
						}) 
						.create().show(); 
					}          
				});   
			return convertView; 
		}
	}

	/**
	 * Caches the four child views of one service_list row, stored as that row's tag.
	 */
	public final class ViewHolder {
		public ImageView listAppIcon;
		public TextView listAppName;
		public TextView listAppProcess;
		public TextView listAppId;
	}
	
	//MainActivity onClick 方法
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.main_status_image:
			optimizationFun(true);
			break;
		case R.id.main_list_btn:
			// The first tap fills and shows the service list in place of the main layout; the next
			// tap hides the list again without refreshing it.
			if (mainListBtnLabel) {
				mainListBtnLabel =false;
				saveElectricity();
				mainListView.setVisibility(View.VISIBLE);
				mainLLayout.setVisibility(View.GONE);
			}
			else {
				mainListBtnLabel =true;
				mainListView.setVisibility(View.GONE);
				mainLLayout.setVisibility(View.VISIBLE);
			}
			break;
		
		}
	}
	
	//MainActivity 基本默认方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initData();
		
		// Started on every onCreate; if the service is already running, it only receives the
		// Intent again.
		Intent intent=new Intent(MainActivity.this,StatusService.class);
        startService(intent);
		
		statusFloatingFun();
		
		// Starts the loop, which reposts itself every 20 ms until onDestroy removes it.
		mHandler.postDelayed(mBatteryRunnable, 20);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not passed to super, so the activity closes only through the dialog's
		// Yes button, which reaches destroyActivity via ExitHandler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MessageBox m = new MessageBox(this, "Quit", "Exit the application?", "Yes", "No");
			m.setListener(new ExitHandler());
			m.show();
		} else
			return super.onKeyDown(keyCode, event);
		return false;
	}
	
	class ExitHandler implements MessageBox.IMessageBoxListener {
		public void accede() {
			destroyActivity();
		}
		public void cancel()
		{
		}
	}

	void destroyActivity() {
		finish();
	}
	
	private void statusFloatingFun(){
		sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); 
		// The stored value is the checked radio button's view ID; when nothing is saved, the
		// status bar option is checked.
		int i = sharedPreferences.getInt("status_floating", R.id.statusbar);
		if (R.id.statusbar==i) statusBar.setChecked(true);
		else floating.setChecked(true);
		
		editor = sharedPreferences.edit();

		// Registered after the saved choice is applied, so restoring it does not write it back.
		statusFloating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				editor.putInt("status_floating", checkedId);
				editor.commit();
			}
		});
	}

	/**
	 * Created with the activity on the UI thread, so mBatteryRunnable runs there and can touch
	 * views directly.
	 */
	private Handler mHandler = new Handler();//主页进度条

	private Runnable mBatteryRunnable = new Runnable() {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			//MainActivity
			mainBatteryStatus();
			// Below 20 percent, and until an optimization has run, each tick calls
			// optimizationFun(false), which sets the network label when connected.
			if (myBroadcastReceiver.batteryLevel<20&&mainStatusInternetLabel) optimizationFun(false);
			
			//进度条
			if (progressLabel){
				// From 0 this takes 101 ticks to reach 101, about 2 seconds at 20 ms each; the
				// tick after that shows the network status and ends the animation.
				if (progress<=100){
					progress=progress + 1;
					mRoundProgressBar1.setProgress(progress);
				} else {
					statusInternet();
					progressLabel=false;
				}
				
			}
			
			mHandler.postDelayed(this, 20);
		}
	};
	
	protected void onStart() {
	    super.onStart();
	    // Google Analytics tracking; each activityStart here is paired with activityStop in
	    // onStop.
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Ends the loop, so a closed or rotated screen is not kept alive by it.
		mHandler.removeCallbacks(mBatteryRunnable);
		super.onDestroy();
	}

}
