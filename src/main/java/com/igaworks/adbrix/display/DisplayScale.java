package com.igaworks.adbrix.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 단말 해상도에 맞게 UI 크기를 조정하기 위한 유틸리티 클래스입니다.
 */
public class DisplayScale {
	
	/**
	 * 지정된 값을 픽셀 단위로 변환합니다.
	 * 
	 * @param context 컨텍스트
	 * @param value 변환할 값
	 * @param isHorizontal 수평 방향 여부
	 * @return 변환된 픽셀 값
	 */
	public static int toScaledPixels(Context context, int value, boolean isHorizontal) {	
	
		// In landscape the width and height metrics are swapped, so both scale factors are always
		// measured against the portrait axes.
		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			deviceHeight = context.getResources().getDisplayMetrics().widthPixels;
			deviceWidth = context.getResources().getDisplayMetrics().heightPixels;
		}		
		
		// The reference layout is 480x800. A 1080-wide portrait screen gives a factor of 2.25, so
		// a value of 20 becomes 45 px.
		float scaleFactor =  deviceWidth / 480.0F;
		float scaleFactorVertical =  deviceHeight / 800.0F;
		// The vertical factor is always forced to equal the horizontal one, so isHorizontal never
		// changes the result here.
		if(scaleFactor != scaleFactorVertical)
			scaleFactorVertical = scaleFactor;		
		
		float appliedValue = value * scaleFactor;
		if(!isHorizontal)
			appliedValue = value * scaleFactorVertical;
		
		// Results below 1.5 are raised to 1.5, so a value of 0 still returns 1 after truncation.
		if (appliedValue < 1.5F)
			appliedValue = 1.5F;
		
		// With COMPLEX_UNIT_PX the value passes through unscaled, and the cast truncates it, so
		// 45.9 becomes 45.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, appliedValue, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * TextView에 픽셀 단위로 Text Size를 지정한다.
	 * 
	 * @param context 컨텍스트
	 * @param control 지정할 TextView 객체
	 * @param value 픽셀 값
	 */
	public static void applyTextSize(Context context, TextView control, int value){
		// The text size is set in raw pixels using the height ratio against 800, with no minimum.
		control.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(context, value, false));
	}
	
	/**
	 * 기준 해상도(480x800) 대비 단말 해상도 비율로 값을 조정합니다.
	 */
	public static int scaleDimension(Context context, int value, boolean isHorizontal) {

		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
		int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;

		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			deviceHeight = context.getResources().getDisplayMetrics().widthPixels;
			deviceWidth = context.getResources().getDisplayMetrics().heightPixels;
		}

		float scaleFactor =  deviceWidth / 480.0F;
		float scaleFactorVertical =  deviceHeight / 800.0F;
		if(scaleFactor != scaleFactorVertical) scaleFactorVertical = scaleFactor;

		// Unlike toScaledPixels, each axis uses its own ratio and there is no floor. A value of 10
		// at height 1920 gives 24, and small values can give 0.
		float appliedValue = isHorizontal ? (value * deviceWidth / 480.0F) : (value * deviceHeight / 800.0F);
		return (int) appliedValue;
	}
}
