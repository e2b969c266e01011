/*
 * Wraps an AlertDialog.Builder that the constructor sets up once with a title, a message and two
 * buttons, both routed to this object's onClick. show builds a fresh dialog from it on each call.
 * A tap on either button closes the dialog and then calls accede or cancel on the listener, if one
 * was set before the tap.
 */
package com.privalix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox implements DialogInterface.OnClickListener {

	private AlertDialog.Builder builder;
	private IMessageBoxListener listener;
	
	public MessageBox(Context context, String title, String text, String Yes, String No)
	{
		builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setPositiveButton(Yes, this);
		builder.setNegativeButton(No, this);
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dialog.cancel();
			
			if (listener != null)
				listener.accede();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.cancel();
			
			if (listener != null) 
				listener.cancel();
		}
	}
	
	public void setListener(IMessageBoxListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		AlertDialog messageBox = builder.create();
		
		messageBox.show();
	}
	
	public interface IMessageBoxListener {
		void accede();
		void cancel();
	}

}
