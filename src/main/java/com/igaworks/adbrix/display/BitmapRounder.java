/*
 * Scales a bitmap so its height reaches 110% of a requested size, then copies it into a new
 * ARGB_8888 bitmap whose corners are cut away by a rounded-rectangle mask. toPixels turns a value
 * laid out for a 720-pixel-wide portrait screen into device pixels and supplies the corner radius.
 * The result and its canvas are kept in static fields that each call overwrites.
 */
package com.igaworks.adbrix.display;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

public class BitmapRounder {
	private static Bitmap roundedBitmap;
	private static Canvas canvas;
	
	/**
	 * Width and height are swapped in landscape, so the factor always comes from the portrait
	 * width. On a 1080-wide portrait screen the factor is 1.5, so 14 becomes 21. COMPLEX_UNIT_PX
	 * returns the value unchanged, so the int cast only truncates.
	 */
	public static int toPixels(Context context, int value, boolean isHorizontal) {	
		
		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			deviceHeight = context.getResources().getDisplayMetrics().widthPixels;
			deviceWidth = context.getResources().getDisplayMetrics().heightPixels;
		}
		
		float scaleFactor =  deviceWidth / 720.0F;
		float scaleFactorVertical =  deviceHeight / 1280.0F;
		// The vertical factor is replaced by the horizontal one whenever they differ, so
		// isHorizontal does not change the result.
		if(scaleFactor != scaleFactorVertical)
			scaleFactorVertical = scaleFactor;		
		
		float appliedValue = value * scaleFactor;
		if(!isHorizontal)
			appliedValue = value * scaleFactorVertical;
		
		// Values below 1.5 are raised to it, so after truncation the smallest possible return is
		// 1.
		if (appliedValue < 1.5F)
			appliedValue = 1.5F;
		
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, appliedValue, context.getResources().getDisplayMetrics());
	}
	
	public static Bitmap makeRoundedBitmap(Context context, Bitmap bitmap, int size, int radiusPixel) {
		
		if(bitmap == null)
			return null;
		
		int targetSize = 0;
		int iWidth = bitmap.getWidth();
		int iHeight = bitmap.getHeight();
		
		// The target height is size * 1.1, truncated, so 200 gives 220.
		targetSize = size;

		// scale until the height matches 110% of the requested size
		int targetHeight = (int) (targetSize * 1.1);
		// Each pass rescales to exactly targetHeight and keeps the aspect ratio with integer math.
		// For example, 300x400 with a target of 220 gives 165x220. The loop stops once the height
		// equals the target, and a bitmap that already has that height skips both loops.
		if (iHeight > targetHeight) {
		    while(iHeight > targetHeight) {
		        bitmap = Bitmap.createScaledBitmap(bitmap, iWidth * targetHeight / iHeight, targetHeight, true);
		        iWidth = bitmap.getWidth();
		        iHeight = bitmap.getHeight();
		    }
		} else {
		    while(iHeight < targetHeight) {
		        bitmap = Bitmap.createScaledBitmap(bitmap, iWidth * targetHeight / iHeight, targetHeight, true);
		        iWidth = bitmap.getWidth();
		        iHeight = bitmap.getHeight();
		    }
		}
				
		roundedBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(roundedBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, iWidth, iHeight);
		RectF rectF = new RectF(rect);
		
		float roundPx = toPixels(context, 14, true);
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// In the 1080-wide example, 21 * 1.3 = 27.3, which truncates to a 27-pixel radius.
		float cornerRadius = (int) (roundPx * 1.3F);
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		
		// SRC_IN keeps bitmap pixels only where the opaque rounded rectangle was drawn, so the
		// corners stay transparent from the cleared canvas.
		paint.setXfermode (new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		
		return roundedBitmap;
	}
}
