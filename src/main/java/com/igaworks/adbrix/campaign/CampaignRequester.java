/*
 * Sends one campaign request from a background thread. It first asks AdIdProvider for the
 * advertising ID. With the ID in hand, it builds a form of region code, day count, user number, ad
 * ID and referrer, and posts it to the secondary path through an HttpRequestTask. The raw response
 * is logged and handed to ResponseParser, and the parsed result goes to the ResultCallback. If
 * logging or parsing throws, the callback gets null instead. When either the ad ID or the response
 * is null, the request is only logged and the callback is never called.
 */
package com.igaworks.adbrix.campaign;

import android.content.Context;
import android.util.Log;

import com.igaworks.adbrix.callback.ResultCallback;
import com.igaworks.callback.Callback;
import com.igaworks.adbrix.model.PlaceResponse;
import com.igaworks.adbrix.parser.ResponseParser;
import com.igaworks.core.AdIdClient;
import com.igaworks.core.AdIdProvider;
import com.igaworks.core.IgaLogger;
import com.igaworks.core.SessionTracker;
import com.igaworks.model.ApiResult;
import com.igaworks.network.HttpRequestTask;
import com.igaworks.network.ServerConfig;

import java.util.HashMap;

import lorvolin.StringDecoder;

public class CampaignRequester extends ServerConfig {

	/**
	 * Each path is the inherited sdkBaseUrl followed by a decoded suffix, and is built when the
	 * instance is created.
	 */
	private String pathPrimary = sdkBaseUrl
			+ StringDecoder.decode(21036);

	private String pathSecondary = sdkBaseUrl
			+ StringDecoder.decode(21037);

	private String pathTertiary = sdkBaseUrl
			+ StringDecoder.decode(21038);
	
	/**
	 * The one shared requester that getInstance creates on first use and returns on every later
	 * call.
	 */
	private static CampaignRequester instance;
	public static PlaceResponse placeResponse;
	private static boolean initialized;
	
	static {
		StringDecoder.a(CampaignRequester.class, 303);
	}
	
	private CampaignRequester(){
	}
	
	/**
	 * The context argument plays no part in building or returning the instance.
	 */
	public static CampaignRequester getInstance(Context context){
		if(instance == null) {
			instance = new CampaignRequester();
		}
		return instance;
	}
	
	public void requestCampaign(SessionTracker tracker, final Context context, final String regionCode, final int daysPassed, final String userNo, final String referrer, final ResultCallback callback){
		// Copied into a final local so that the anonymous runnable and the callbacks nested inside
		// it can read it.
		final String path = pathSecondary;
		// The ad ID lookup runs on this new thread, so requestCampaign returns at once with no
		// result, and all output arrives through the callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdIdProvider.getInstance(context).getAdInfo(context, new AdIdClient.AdInfoCallback() {
						@Override
						public void onAdInfoReady(AdIdClient.AdInfo adInfo) {
							String tag = StringDecoder.decode(5325);
							// With no ad info, nothing is sent; the failure is logged and the
							// callback never fires.
							if (adInfo != null) {
								try {
									IgaLogger.log(context, tag,
											StringDecoder.decode(5326) + daysPassed + StringDecoder.decode(5327) + adInfo.getId() + StringDecoder.decode(5328) + referrer + StringDecoder.decode(5329) + regionCode, Log.DEBUG, true);
									HashMap<String, String> param = new HashMap<>();
									param.put(StringDecoder.decode(5330), regionCode);
									// The day count is stored as a string, built by appending a
									// decoded suffix to the int.
									param.put(StringDecoder.decode(5331), daysPassed + StringDecoder.decode(5332));
									param.put(StringDecoder.decode(5333), userNo);
									param.put(StringDecoder.decode(5334), adInfo.getId());
									param.put(StringDecoder.decode(5335), referrer);
									HttpRequestTask task = new HttpRequestTask(
											context,
											1,
											path,
											param,
											new Callback() {
												@Override
												public void onResult(String response) {
													String responseTag = StringDecoder.decode(17607);
													try {
														// A null response raises an exception that the outer
														// catch only logs, so the callback is not called in
														// this case.
														if (response != null) {
															try {
																IgaLogger.log(context, responseTag, StringDecoder.decode(17608) + response, Log.DEBUG);
																ApiResult result = ResponseParser.parse(response);
																callback.onResult(result);
															} catch (Exception e) {
																callback.onResult(null);
																e.printStackTrace();
																IgaLogger.log(context, responseTag, StringDecoder.decode(17609) + e.toString(), Log.DEBUG);
															}
														} else {
															throw new Exception(StringDecoder.decode(17610));
														}
													} catch (Exception e) {
														e.printStackTrace();
														IgaLogger.log(context, responseTag, e.getMessage(), 0);
													}
												}
											},
											false, true);
									// Marked as a daemon thread, so this request thread does not
									// keep the JVM alive on its own.
									task.setDaemon(true);
									task.start();
								} catch (Exception e) {
									e.printStackTrace();
									IgaLogger.log(context, tag, StringDecoder.decode(5336) + e.toString(), Log.DEBUG);
								}
							} else {
								IgaLogger.log(context, tag, StringDecoder.decode(5337), 1, false);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
