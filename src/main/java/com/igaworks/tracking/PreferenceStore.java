/*
 * Singleton over one private SharedPreferences file with a lazily created, reused editor.
 * storeCount writes on a new thread and uses the count plus a decoded suffix as the key, so count
 * 3 is stored as 3 under "3" followed by that suffix. Each distinct count therefore gets its own
 * entry.
 */
package com.igaworks.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import lorvolin.StringDecoder;

public class PreferenceStore {
	private static PreferenceStore instance;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private PreferenceStore(){}
	
	private SharedPreferences getPrefs(Context context){
		if(this.prefs == null){
			this.prefs = context.getSharedPreferences(StringDecoder.decode(12773), Context.MODE_PRIVATE);
		}
		return this.prefs;
	}
	public static PreferenceStore getInstance(){
		if(instance == null)
			instance = new PreferenceStore();
		return instance;
	}
	
	private SharedPreferences.Editor getEditor(final Context context){
		if(this.editor == null){
			this.editor = getPrefs(context).edit();
		}
		return this.editor;
	}
	
	public void storeCount(final Context context, final int count){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {				
				accessEditor(PreferenceStore.this, context).putInt(count+StringDecoder.decode(7211), count);
				accessEditor(PreferenceStore.this, context).commit();
			}			
		});
		thread.start();
	}
	
	/**
	 * Static bridge that the runnable uses to reach the private editor getter.
	 */
	public static SharedPreferences.Editor accessEditor(PreferenceStore store, Context context){
		return store.getEditor(context);
	}
}
