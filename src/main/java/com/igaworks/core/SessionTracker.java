/*
 * Holds per-process tracking state in a lazily created singleton, most of it preset to defaults in
 * the constructor. Creating the instance starts a background thread that asks AdIdProvider for
 * advertising info. If info arrives, the thread copies its id into sessionToken and its flag into
 * limitAdTracking through the static accessors. getPreferenceEntries lists one shared-preferences
 * file as key/value pairs.
 */
package com.igaworks.core;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lorvolin.StringDecoder;
import com.igaworks.runtime.GlobalState;

public class SessionTracker
{
  public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.a(14172));
  /**
   * Declared volatile so the double-checked creation in getInstance publishes a fully built
   * tracker.
   */
  private static volatile SessionTracker instance = null;
  private static ArrayList<Integer> pendingIntervals = new ArrayList<Integer>();
  private static ArrayList<Integer> pendingCounts = new ArrayList<Integer>();
  private static ArrayList<Integer> pendingStates = new ArrayList<Integer>();
  private int counter = 0;
  private String sessionKey;
  private String defaultUserId;
  private String userIdOverride;
  private String appId;
  private String userId;
  private String deviceId;
  private String advertisingId;
  private String installId;
  private String campaignId;
  private int sessionCount;
  private boolean sessionStarted;
  private String referrer;
  private boolean trackingEnabled;
  private String sdkVersion;
  private String osVersion;
  private String deviceModel;
  private AdIdClient.AdInfo adInfo;
  private String sessionToken;
  private boolean limitAdTracking;
  private String userAgent;
  private int lastEventType;
  private long sessionStartTime;
  private long sessionEndTime;
  private String eventName;
  private String eventParams;
  private String campaignSource;
  private String campaignMedium;
  private int retryCount;
  private long firstLaunchTime;
  private long lastLaunchTime;
  private long lastPauseTime;
  private int activityCount;
  private long totalSessionTime;
  private String lastScreen;
  private String lastEvent;
  private boolean isFirstSession;
  private long lastSendTime;
  private long nextSendTime;
  private AdIdProvider adIdProvider;
  private String defaultSessionToken;
  private String sessionTokenCopy;
  
  /**
   * The unlocked check skips the lock once the instance exists, and the second check inside the
   * lock stops two racing threads from both constructing one.
   */
  public static SessionTracker getInstance(Context context) {
    if (instance == null) {
      synchronized (SessionTracker.class) {
        if (instance == null)
        {
          IgaLogger.log(context, StringDecoder.a(14174), StringDecoder.a(14175), Log.DEBUG);
          instance = new SessionTracker(context);
        }
      }
    }
    
    return instance;
  }
  
  private SessionTracker(final Context context)
  {
    this.userIdOverride = null;
    this.appId = null;
    // The chained assignments start userId, deviceId, advertisingId, installId, sessionToken,
    // userAgent and both token copies as the same default string.
    this.defaultUserId = StringDecoder.a(14173);
    this.userId = this.defaultUserId;
    this.deviceId = this.userId;
    this.advertisingId = this.deviceId;
    this.installId = this.advertisingId;
    this.campaignId = null;
    this.sessionCount = 0;
    this.sessionStarted = false;
    this.referrer = null;
    this.trackingEnabled = false;
    this.sdkVersion = null;
    this.osVersion = null;
    this.deviceModel = null;
    this.adInfo = null;
    this.sessionToken = this.installId;
    this.limitAdTracking = false;
    this.userAgent = this.installId;
    // Minus one marks times and counters as not yet set, while firstLaunchTime, lastLaunchTime and
    // totalSessionTime start at 0 instead.
    this.lastEventType = -1;
    this.sessionStartTime = -1L;
    this.sessionEndTime = -1L;
    this.eventName = null;
    this.eventParams = null;
    this.campaignSource = null;
    this.campaignMedium = null;
    this.retryCount = -1;
    this.firstLaunchTime = 0L;
    this.lastLaunchTime = 0L;
    this.lastPauseTime = -1L;
    this.activityCount = -1;
    this.totalSessionTime = 0L;
    this.lastScreen = null;
    this.lastEvent = null;
    this.isFirstSession = false;
    this.lastSendTime = -1L;
    this.nextSendTime = -1L;
    this.defaultSessionToken = this.userAgent;
    this.sessionTokenCopy = this.defaultSessionToken;
    

    this.adIdProvider = AdIdProvider.getInstance(context);
    try {
      // Fetch the advertising id off the main thread
      new Thread(new Runnable() {
    	  public void run() {
    		  try {
    			  // AdIdClient refuses the main thread, so the lookup runs here. With no callback,
    			  // a lookup already in progress leaves adInfo at whatever AdIdProvider last kept,
    			  // possibly null.
    			  if (SessionTracker.getAdInfo(SessionTracker.this) == null) {
    				  SessionTracker.setAdInfo(SessionTracker.this, AdIdProvider.getInstance(context).getAdInfo(context, null));
    				  if (SessionTracker.getAdInfo(SessionTracker.this) != null) {
    					  // The token becomes the advertising id only when info was obtained;
    					  // otherwise it keeps the default set above.
    					  SessionTracker.setSessionToken(SessionTracker.this, SessionTracker.getAdInfo(SessionTracker.this).getId());
    					  SessionTracker.setLimitAdTracking(SessionTracker.this, SessionTracker.getAdInfo(SessionTracker.this).isLimitAdTracking());
    				  }
    			  }
    		  } catch (Exception e) { e.printStackTrace(); }
    	  }
      }).start();
    } catch(Exception e) {}
    
  }
  
  /**
   * Reads through GlobalState's context, not the constructor's, and returns null rather than an
   * empty list when the file has no entries; the order follows the map's key set.
   */
  public List<Pair<String,String>> getPreferenceEntries() {
    ArrayList<Pair<String,String>> list = new ArrayList<Pair<String,String>>();
    Map<String,String> map = (Map<String,String>)GlobalState.getContext().getSharedPreferences(StringDecoder.a(14176), Context.MODE_PRIVATE).getAll();
    
    if (map.size() == 0)
      return null;
    Iterator<String> iterator = map.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      list.add(new Pair<String,String>(key, map.get(key)));
    }
    
    return list;
  }
  
  /**
   * Returns defaultUserId, the constructor's default value, not userId or userIdOverride.
   */
  public String getUserId() {
    return defaultUserId;
  }

  /**
   * These static accessors let the anonymous thread read and write private fields, and each setter
   * returns the value it stored.
   */
  public static AdIdClient.AdInfo getAdInfo(SessionTracker tracker)
  {
    return tracker.adInfo;
  }
  
  public static AdIdClient.AdInfo setAdInfo(SessionTracker tracker, AdIdClient.AdInfo adInfo)
  {
    tracker.adInfo = adInfo;
    return adInfo;
  }
  
  public static String setSessionToken(SessionTracker tracker, String sessionToken)
  {
    tracker.sessionToken = sessionToken;
    return sessionToken;
  }

  public static boolean setLimitAdTracking(SessionTracker tracker, boolean limitAdTracking)
  {
    tracker.limitAdTracking = limitAdTracking;
    return limitAdTracking;
  }
}
