/*
 * Draws a gray ring with a green arc over it. The arc starts at the top and sweeps clockwise. The
 * stroke is a twelfth of the view's smaller side, and setProgress calls invalidate so that onDraw
 * repaints with the new value.
 */
package com.privalix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc over it for progress out of 100.
 */
public class RoundProgressBar extends View {
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress = 0;
	
	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	/**
	 * Values over 100 draw the whole ring.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float roundWidth = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(roundWidth);
		// The oval is inset by a full stroke width because the stroke is centered on it; a 120 by
		// 120 view gives a stroke of 10 and an oval from 10 to 110.
		oval.set(roundWidth, roundWidth, getWidth() - roundWidth, getHeight() - roundWidth);
		
		paint.setColor(Color.GRAY);// ring
		canvas.drawOval(oval, paint);
		paint.setColor(Color.rgb(0x43, 0xA0, 0x47));// progress arc
		// The sweep is 3.6 degrees per unit and computed in float, so 25 gives 90 degrees, a
		// quarter ring.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
	}
}
