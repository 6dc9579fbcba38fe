/*
 * Supplies an identifier taken from the advertising-ID provider and keeps it in memory and in a
 * private SharedPreferences file. getId tries the field first, then the stored value, and if both
 * still equal the decoded default it calls initialize. initialize fetches ad info on a background
 * thread and persists the result through saveValueOf. The static active flag marks a fetch in
 * progress, so overlapping calls return early.
 */
package com.igaworks.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igaworks.core.AdIdClient;
import com.igaworks.core.AdIdProvider;
import com.igaworks.core.IgaLogger;

import lorvolin.StringDecoder;

public class ConfigStore {
	private String pendingId;
	/**
	 * Both fields start from the same decoded string, which getCachedId and getId compare against
	 * to decide whether to read preferences.
	 */
	private String cachedId = pendingId = StringDecoder.decode(13132);
	private static boolean active;
	private static ConfigStore instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	// string decoder setup for this class
	static {
		StringDecoder.a(ConfigStore.class, 270);
	}

	private ConfigStore(){}
	public static ConfigStore getInstance(){
		if(instance == null)
			instance = new ConfigStore();
		return instance;
	}
	
	/**
	 * Writes through the shared lazily created editor and commits synchronously.
	 */
	private void saveValue(final Context context, final String id){
		getEditor(context).putString(StringDecoder.decode(13133), id);
		getEditor(context).commit();
	}
	
	public static boolean setActive(boolean value){
		active = value;
		return active;
	}
	
	private String readCachedId(Context context){
		return getPrefs(context).getString(StringDecoder.decode(13134), StringDecoder.decode(13135));
	}
	
	private String readPendingId(Context context){
		return getPrefs(context).getString(StringDecoder.decode(13136), StringDecoder.decode(13137));
	}
	
	/**
	 * The file handle is created once, so only the first Context passed is used; later contexts
	 * are ignored.
	 */
	private SharedPreferences getPrefs(final Context context){
		if(prefs == null){
			prefs = context.getSharedPreferences(StringDecoder.decode(13138), Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	private SharedPreferences.Editor getEditor(final Context context){
		if(editor == null){
			editor = getPrefs(context).edit();
		}
		return editor;
	}
	
	/**
	 * Returns early when an id is already held or a fetch is active. The thread checks active
	 * again because another caller may have started a fetch in between.
	 */
	public void initialize(final Context context){
		try{
			if(pendingId != null && pendingId.length() > 0){
				return;
			}
			if(active){
				return;
			}
			Thread adInfoThread = new Thread(new Runnable(){
				@Override
				public void run() {
					try{
						boolean running = isActive();
						String logTag = StringDecoder.decode(19083);
						if(running){
							IgaLogger.log(context, logTag, StringDecoder.decode(19084), Log.DEBUG, true);
							return;
						}
						ConfigStore.setActive(true);
						IgaLogger.log(context, logTag, StringDecoder.decode(19085), Log.DEBUG, true);
						AdIdProvider.getInstance(context).getAdInfo(context, new AdIdClient.AdInfoCallback(){

							@Override
							public void onAdInfoReady(AdIdClient.AdInfo adInfo) {
								if(adInfo != null){
									// The in-memory id is set before it is persisted, so getId on
									// this instance sees it even before the commit finishes.
									setPendingId(adInfo.getId());
									saveValueOf(ConfigStore.this, context, adInfo.getId());
								}else{
									IgaLogger.log(context, StringDecoder.decode(6898), StringDecoder.decode(6899), Log.DEBUG, true);
								}							
								// The flag is cleared on both the success and the null path, and
								// the catch below clears it too, so a later call can retry.
								ConfigStore.setActive(false);
							}					
						});
					}catch(Exception ex){
						ConfigStore.setActive(false);
						ex.printStackTrace();
						return;
					}
					
				}
			});
			adInfoThread.start();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void setPendingId(String value){
		pendingId = value;
	}
	
	public String getCachedId(Context context){
		if(cachedId.equals(StringDecoder.decode(13139)))
			cachedId = readCachedId(context);
		return cachedId;
	}
	
	/**
	 * The fetch runs asynchronously, so a first call can still return the default while the thread
	 * is working.
	 */
	public String getId(Context context){
		String emptyValue = StringDecoder.decode(13140);
		if(pendingId.equals(emptyValue))
			pendingId = readPendingId(context);
		if(pendingId.equals(emptyValue))
			this.initialize(context);
		return pendingId;
	}
	
	public static boolean isActive(){
		return active;
	}
	
	/**
	 * Static entry point that the callback uses to reach saveValue on the outer instance.
	 */
	public static void saveValueOf(final ConfigStore store, final Context context, final String value){
		store.saveValue(context, value);
	}
}
