/*
 * Looks up an advertising id and limit-tracking flag by binding to a remote service, keeps the
 * result in a static field and stores a non-empty id in shared preferences on a background thread.
 * getAdInfo must run off the main thread. It binds, blocks in IdServiceConnection.waitForBinder
 * until onServiceConnected hands over the binder, then reads both values through AdIdServiceProxy
 * transactions. The static isBound flag marks a lookup in progress, and a concurrent caller's
 * callback is queued through addCallback. When the lookup ends, the finally block holds the class
 * lock, notifies the caller and drains the queue with the cached result.
 */
package com.igaworks.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import lorvolin.StringDecoder;

public class AdIdClient
{
  /**
   * Set when a lookup starts and cleared in both finally blocks; addCallback reads it under the
   * class lock to decide between answering at once and queueing.
   */
  private static volatile boolean isBound = false;
  /**
   * Created on first queueing and emptied after each notification round.
   */
  private static List<AdInfoCallback> pendingCallbacks = null;
  /**
   * Once non-null, getAdInfo returns it at once without binding again.
   */
  private static AdInfo cachedAdInfo = null;
  
  static {
    StringDecoder.a(AdIdClient.class, 153);
  }
  
  public static synchronized void addCallback(AdInfoCallback callback) {
    // A lookup that ended after isBound was read has drained the queue: answer with its
    // result
    if (!isBound) {
      callback.onAdInfoReady(cachedAdInfo);
      return;
    }
    if (pendingCallbacks == null) {
      pendingCallbacks = new ArrayList<AdInfoCallback>();
    }
    
    // The contains check means a callback queued twice during one lookup is notified only once.
    if (pendingCallbacks.contains(callback) == false) {
        pendingCallbacks.add(callback);
    }
    
    return;
  }
  
  public static AdInfo getAdInfo(Context context, AdInfoCallback callback)
  {
    Context applicationContext = context;
    String notifyMessage = StringDecoder.a(14310);
    String copiedCountPrefix = StringDecoder.a(14311);
    String clearedCountPrefix = StringDecoder.a(14312);
    String pendingCountPrefix = StringDecoder.a(14313);
    String finishedMessage = StringDecoder.a(14314);
    String tag = StringDecoder.a(14315);
    // Falls back to the passed context if getApplicationContext throws.
    try {
      applicationContext = context.getApplicationContext();
    } catch (Exception e) {}
    
    try
    {
      // A cached result is returned even on the main thread, before the main-thread check below.
      if (cachedAdInfo != null) {
        if (callback != null)
          callback.onAdInfoReady(cachedAdInfo);
        return cachedAdInfo;
      }
      
      // waitForBinder blocks, so the main thread is refused: the callback gets null first, then
      // the exception is caught by the outer catch, logged, and null is returned.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        if (callback != null) callback.onAdInfoReady(null);
        throw new IllegalStateException(StringDecoder.a(14316));
      }
      
      // If this package lookup throws, the caller and callback both get null and nothing is bound.
      try {
        applicationContext.getPackageManager().getPackageInfo(StringDecoder.a(14317), 0);
      } catch (Exception e) {
        if (callback != null)
          callback.onAdInfoReady(null);
        return null;
      }
      
      // Only a caller that finds isBound false performs the lookup; any other caller skips to the
      // queueing path below.
      if (!isBound) {
        isBound = true;
        try {
          IdServiceConnection connection = new IdServiceConnection();
          Intent serviceIntent = new Intent(StringDecoder.a(14318));
          serviceIntent.setPackage(StringDecoder.a(14319));
          // When bindService returns false, the block is skipped and the IOException below is
          // thrown, then caught by the outer catch after the finally notification.
          if (applicationContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            try
            {
              // Blocks until onServiceConnected delivers the binder, then fills the cache from two
              // transactions, passing true as the flag argument.
              AdIdServiceProxy adIdServiceProxy = new AdIdServiceProxy(connection.waitForBinder());
              cachedAdInfo = new AdInfo(adIdServiceProxy.getId(), adIdServiceProxy.isLimitAdTrackingEnabled(true));
              final String id = cachedAdInfo.getId();
              // Only a non-empty id is stored, and the commit runs on its own thread so this call
              // does not wait for it.
              if (id != null && id.length() > 0) {
                final Context storeContext = applicationContext;
                new Thread(new Runnable()
                {
                  public void run()
                  {
                    SharedPreferences.Editor editor = storeContext.getSharedPreferences(StringDecoder.a(4033), Context.MODE_PRIVATE).edit();
                    editor.putString(StringDecoder.a(4034), id);
                    editor.commit();
                  }
                }).start();
              }
              
              return cachedAdInfo;
            } catch (Exception e) {
              // A failed transaction is printed and control falls through to the IOException
              // below.
              e.printStackTrace();
            } finally {
              // Once bindService has succeeded, the binding is released on each exit from this
              // block.
              applicationContext.unbindService(connection);
              isBound = false;
            }
          }
          throw new IOException(StringDecoder.a(14320));
        } finally {
          // Notify the caller and every queued callback once the lookup has ended, under the
          // lock that addCallback takes
          synchronized (AdIdClient.class) {
            isBound = false;
            IgaLogger.log(applicationContext, tag, finishedMessage, Log.DEBUG, true);
            try {
              // The caller's callback runs before the queued ones, and all receive the same
              // cachedAdInfo, which may be null after a failure.
              if (callback != null) callback.onAdInfoReady(cachedAdInfo);
              if ((pendingCallbacks != null) && (pendingCallbacks.size() > 0)) {
                // Copying and then clearing lets the loop iterate over a snapshot and leaves the
                // shared list empty for the next lookup.
                List<AdInfoCallback> queuedCallbacks = new ArrayList<AdInfoCallback>(pendingCallbacks);
                IgaLogger.log(applicationContext, tag, pendingCountPrefix + pendingCallbacks.size(), Log.DEBUG, true);
                pendingCallbacks.clear();
                IgaLogger.log(applicationContext, tag, clearedCountPrefix + pendingCallbacks.size(), Log.DEBUG, true);
                IgaLogger.log(applicationContext, tag, copiedCountPrefix + queuedCallbacks.size(), Log.DEBUG, true);
                for (AdInfoCallback queuedCallback : queuedCallbacks) {
                  IgaLogger.log(applicationContext, tag, notifyMessage, Log.DEBUG, true);
                  queuedCallback.onAdInfoReady(cachedAdInfo);
                }
                queuedCallbacks.clear();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
      
      // A lookup is already running: queue the callback for its result
      IgaLogger.log(applicationContext, tag, StringDecoder.a(14321), Log.DEBUG, true);
      if (callback != null) {
        IgaLogger.log(applicationContext, tag, StringDecoder.a(14322), Log.DEBUG, true);
        addCallback(callback);
      }
      // This caller gets null now; a queued callback receives the result when the running lookup
      // finishes.
      return null;
    }
    catch (Exception e) {
        // Type 0 is logged at error level by IgaLogger.
        IgaLogger.log(applicationContext, tag, StringDecoder.a(14323) + e.toString(), 0, true);
        return null;
    }
  }
  
  /**
   * Immutable pair of the id and limit-tracking flag handed to callbacks.
   */
  public static final class AdInfo
  {
    private final String id;
    private final boolean limitAdTracking;
    
    public AdInfo(String adId, boolean isLimitAdTrackingEnabled) {
      this.id = adId;
      this.limitAdTracking = isLimitAdTrackingEnabled;
    }
    
    public String getId() {
      return this.id;
    }
    
    public boolean isLimitAdTracking() {
      return this.limitAdTracking;
    }
  }
  
  public static abstract interface AdInfoCallback
  {
    public abstract void onAdInfoReady(AdIdClient.AdInfo adInfo);
  }
  
  /**
   * Marshals calls into Parcels on the binder: transaction code 1 reads back a string, and code 2
   * sends a flag and reads back an int.
   */
  private static final class AdIdServiceProxy implements IInterface
  {
    private IBinder remote;
    
    public AdIdServiceProxy(IBinder remote) {
      this.remote = remote;
    }
    
    public IBinder asBinder() {
      return remote;
    }
    
    public String getId() throws RemoteException {
      // Both parcels are taken from the pool and recycled in finally after the reply has been
      // read.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(StringDecoder.a(7209));
        remote.transact(1, data, reply, 0);
        // readException rethrows any exception the remote side wrote, before the result is read.
        reply.readException();
        return reply.readString();
      }
      finally {
        reply.recycle();
        data.recycle();
      }
    }
    
    public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(StringDecoder.a(7210));
        data.writeInt(paramBoolean ? 1 : 0);
        remote.transact(2, data, reply, 0);
        reply.readException();
        // The result comes only from the reply, where non-zero means true and zero means false;
        // the passed flag is only written into the request.
        if (reply.readInt() != 0) {
          paramBoolean = true;
          return paramBoolean;
        }
        paramBoolean = false;
      }
      finally {
        reply.recycle();
        data.recycle();
      }
      
      return paramBoolean;
    }
  }
  
  /**
   * Passes the binder from the service callback to the blocked lookup through a queue that holds
   * at most one element.
   */
  private static final class IdServiceConnection implements ServiceConnection
  {
    public boolean connected = false;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
    
    public void onServiceConnected(ComponentName name, IBinder service)
    {
      try {
        // put blocks if the queue already holds a binder.
        this.binderQueue.put(service);
      } catch (InterruptedException e) {}
    }
    
    public void onServiceDisconnected(ComponentName name) {}
    
    public IBinder waitForBinder()
      throws InterruptedException
    {
      // A connection serves a single take, and a second call throws.
      if (this.connected) {
        throw new IllegalStateException();
      }
      this.connected = true;
      // take blocks with no timeout until onServiceConnected has run.
      return this.binderQueue.take();
    }
  }
}
