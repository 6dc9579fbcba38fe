/*
 * Lazily creates one shared ImageLoader from the first caller's context and a decoded string, then
 * returns that same loader to every later caller, whatever context they pass.
 */
package com.igaworks.adbrix.cpe;

import android.content.Context;

import com.igaworks.util.image.ImageLoader;

import lorvolin.StringDecoder;

public class CpeHelper {
	private static ImageLoader instance;
	private static boolean initialized;
	
	static {
		StringDecoder.a(CpeHelper.class, 230);
	}
	
	public static ImageLoader getInstance(Context context){
		if(instance == null){
			instance = new ImageLoader(context, StringDecoder.decode(20097));
		}
		return instance;
	}
}
