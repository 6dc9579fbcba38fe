/*
 * Wraps AdIdClient in a lazily created singleton that keeps the last non-null advertising info. It
 * also turns the id cached by ConfigStore into an encrypted hex string through Encryptor, unless
 * that id equals a fixed value.
 */
package com.igaworks.core;

import android.content.Context;
import android.util.Log;

import lorvolin.StringDecoder;
import com.igaworks.tracking.ConfigStore;

public class AdIdProvider
{
  private static AdIdProvider instance = null;
  private AdIdClient.AdInfo adInfo;
  public final int failureCode = 101;
  public final int successCode = 100;
  
  private AdIdProvider() {}
  
  public static AdIdProvider getInstance(Context context)
  {
    if (instance == null) instance = new AdIdProvider();
    return instance;
  }
  
  public AdIdClient.AdInfo getAdInfo(Context context, AdIdClient.AdInfoCallback callback)
  {
    try {
      context = context.getApplicationContext();
      AdIdClient.AdInfo tempAdInfo = AdIdClient.getAdInfo(context, callback);
      // When AdIdClient returns null because the lookup was queued, failed or refused, the
      // previous value is kept, so this returns the last known info, or null before any success.
      if (tempAdInfo != null) this.adInfo = tempAdInfo;
    } catch (Exception e) {
      String message = StringDecoder.a(14402) + e.toString();
      IgaLogger.log(context, StringDecoder.a(14403), message, Log.DEBUG, true);
    }
    
    return this.adInfo;
  }
  
  public String getEncryptedAdId(Context context) {
    context = context.getApplicationContext();
    String adid = ConfigStore.getInstance().getCachedId(context);
    String encryptedAdId = StringDecoder.a(14404);
    
    // An id equal to the initial value is returned as that value unencrypted, and an encryption
    // failure is logged and also returns it.
    if (!adid.equals(encryptedAdId)) {
      try {
        encryptedAdId = Encryptor.encrypt(adid);
      } catch (Exception e) {
        IgaLogger.log(context, StringDecoder.a(14405), StringDecoder.a(14406), 0);
        e.printStackTrace();
      }
    }
    
    return encryptedAdId;
  }
}
