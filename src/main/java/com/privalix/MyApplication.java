/*
 * One LayoutParams object lives as long as the Application, so every caller of getMywmParams gets
 * the same instance and sees changes made through any other reference.
 */
package com.privalix;

import android.app.Application;
import android.view.WindowManager;

/**
 * The app's Application. It holds the layout parameters of StatusService's floating window.
 */
public class MyApplication extends Application {
	
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	
	public WindowManager.LayoutParams getMywmParams(){
		return wmParams;
	}
}
