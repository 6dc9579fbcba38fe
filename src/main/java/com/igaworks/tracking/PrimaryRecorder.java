/*
 * Records per-package counters and strings in one of three private SharedPreferences files, chosen
 * by preferenceType 0, 1 or 2. The files and their editors are static, created on first use and
 * then shared by all calls. Any other type yields null, so the later access throws inside the
 * worker thread. Each operation runs on a fresh thread and commits there, so the caller returns
 * before the write lands.
 */
package com.igaworks.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import lorvolin.StringDecoder;

public class PrimaryRecorder extends EventRecorder {
	public static EventRecorder instance;
	public static SharedPreferences prefsMain;
	public static SharedPreferences prefsCount;
	public static SharedPreferences prefsExtra;
	public static SharedPreferences.Editor editorMain;
	public static SharedPreferences.Editor editorCount;
	public static SharedPreferences.Editor editorExtra;
	
	private PrimaryRecorder(){}
	
	/**
	 * The first Context passed for each type fixes that file handle.
	 */
	private SharedPreferences getPrefs(final Context context, final int preferenceType){
		switch(preferenceType){
		case 0:
			if(prefsMain == null)
				prefsMain = context.getSharedPreferences(StringDecoder.decode(13111), Context.MODE_PRIVATE);
			return prefsMain;
		case 1:
			if(prefsCount == null)
				prefsCount = context.getSharedPreferences(StringDecoder.decode(13110), Context.MODE_PRIVATE);
			return prefsCount;
		case 2:
			if(prefsExtra == null)
				prefsExtra = context.getSharedPreferences(StringDecoder.decode(13109), Context.MODE_PRIVATE);
			return prefsExtra;
		}
		return null;
	}
	
	public static EventRecorder getInstance(){
		if(instance == null)
			instance = new PrimaryRecorder();
		return instance;
	}
	
	/**
	 * Hands out one editor per file, so concurrent calls put into the same editor.
	 */
	private SharedPreferences.Editor getEditor(final Context context, final int preferenceType){
		switch(preferenceType){
		case 0:
			if(editorMain == null)
				editorMain = getPrefs(context, preferenceType).edit();
			return editorMain;
		case 1:
			if(editorCount == null)
				editorCount = getPrefs(context, preferenceType).edit();
			return editorCount;
		case 2:
			if(editorExtra == null)
				editorExtra = getPrefs(context, preferenceType).edit();
			return editorExtra;
		}
		return null;
	}

	@Override
	public void incrementCount(final Context context, final int preferenceType, final String packageName, final String key) {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				// The shared editor is read, counted up and committed under one lock, so no
				// increment is lost.
				synchronized (PrimaryRecorder.class) {
					SharedPreferences prefs = accessPrefs(PrimaryRecorder.this, context, preferenceType);
					SharedPreferences.Editor editor = accessEditor(PrimaryRecorder.this, context, preferenceType);
					String separator = StringDecoder.decode(16437);
					String prop;
					// Entries are keyed as packageName + decoded separator + key. A missing entry
					// falls back to a decoded default. The stored text must parse as an int, or
					// Integer.parseInt throws NumberFormatException and the thread ends without
					// writing.
					prop = prefs.getString(packageName+separator+key, StringDecoder.decode(16438));
					int count = Integer.parseInt(prop);
					prop = String.valueOf(count + 1);
					// A stored 4 is written back as "5" followed by the decoded suffix.
					editor.putString(packageName+separator+key, prop + StringDecoder.decode(16439));
					editor.commit();				
				}
			}			
		});
		thread.start();
	}	

	@Override
	public void storeValue(final Context context, final int preferenceType, final String packageName, final String key, final String value) {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {				
				SharedPreferences.Editor editor = accessEditor(PrimaryRecorder.this, context, preferenceType);
				editor.putString(packageName+StringDecoder.decode(16483)+key, value);
				editor.commit();
			}			
		});
		thread.start();
	}
	
	/**
	 * Static bridges that the anonymous runnables use to reach the private getters.
	 */
	public static SharedPreferences accessPrefs(PrimaryRecorder recorder, Context context, int preferenceType){
		return recorder.getPrefs(context, preferenceType);
	}
	
	public static SharedPreferences.Editor accessEditor(PrimaryRecorder recorder, Context context, int preferenceType){
		return recorder.getEditor(context, preferenceType);
	}
}
