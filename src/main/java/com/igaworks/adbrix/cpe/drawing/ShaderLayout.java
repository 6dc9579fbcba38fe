/*
 * Fills the whole canvas with a Paint that carries the public shader and draw filter; callers set
 * those fields before a draw. The paint is created once, with bitmap filtering on and dithering
 * off.
 */
package com.igaworks.adbrix.cpe.drawing;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.LinearLayout;

public class ShaderLayout extends LinearLayout {

	public BitmapShader shader;
	public Paint paint;
	public PaintFlagsDrawFilter drawFilter;

	public ShaderLayout(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(paint == null){
			paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setDither(false);
		}
		// A null draw filter or shader is passed straight to the canvas and paint.
		canvas.setDrawFilter(drawFilter);
		paint.setShader(shader);
		canvas.drawPaint(paint);
	}
}
