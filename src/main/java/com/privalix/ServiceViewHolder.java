/*
 * Plain holder that MainActivity.getService fills for each running service. It carries the owning
 * app's icon, the service's short class name, its package name, its process id as text, and an
 * Intent naming the service's component, which is later passed to stopService.
 */
package com.privalix;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class ServiceViewHolder{
	private Drawable listAppIcon;
	private String listAppName;
	private String listAppProcess;
	private String listAppId;
	private Intent intent;
	
	public Intent getIntent() {
		return intent;
	}
	public Drawable getListAppIcon() {
		return listAppIcon;
	}
	public String getListAppId() {
		return listAppId;
	}
	public String getListAppName() {
		return listAppName;
	}
	public String getListAppProcess() {
		return listAppProcess;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	public void setListAppIcon(Drawable listAppIcon) {
		this.listAppIcon = listAppIcon;
	}
	public void setListAppId(String listAppId) {
		this.listAppId = listAppId;
	}
	public void setListAppName(String listAppName) {
		this.listAppName = listAppName;
	}
	public void setListAppProcess(String listAppProcess) {
		this.listAppProcess = listAppProcess;
	}
}
