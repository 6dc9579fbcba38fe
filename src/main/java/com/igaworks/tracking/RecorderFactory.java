/*
 * For one decoded platform value, picks SecondaryRecorder for one decoded package name and
 * PrimaryRecorder for any other; returns null otherwise.
 */
package com.igaworks.tracking;

import lorvolin.StringDecoder;

public class RecorderFactory {
	public static EventRecorder create(String platform, String packageName, int preferenceType){
		if(platform.equals(StringDecoder.decode(12981))){	
			if(packageName.equals(StringDecoder.decode(12982))) return SecondaryRecorder.getInstance();				
			else return PrimaryRecorder.getInstance();
		}
		return null;
	}
}
