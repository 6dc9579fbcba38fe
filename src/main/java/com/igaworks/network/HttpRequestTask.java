/*
 * Sends one HTTP request on its own thread and hands the response body, or null, to a Callback.
 * run chooses the request shape by requestType: type 0 puts the parameters into the URL, and any
 * other type sends them through the output stream with its own method and extra header. Secure
 * URLs get a socket factory and hostname verifier that each task builds lazily. Only an HTTP 200
 * response whose body adds at least one character reaches the callback as text; every other
 * outcome, including exceptions, gives null. The result is delivered either directly on this
 * thread or through the main looper, depending on callbackOnMain.
 */
package com.igaworks.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.igaworks.callback.Callback;
import com.igaworks.core.IgaLogger;
import com.igaworks.runtime.GlobalState;
import com.igaworks.util.KeyProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lorvolin.StringDecoder;

/**
 * Background thread that sends one HTTP request and hands the response body to a callback.
 */
public class HttpRequestTask extends Thread {
    /**
     * Field initializers run before the constructor body, so this decoded default is the value
     * lastResponse copies below; the constructor then replaces url.
     */
    private String url = StringDecoder.decode(17168);
    private int requestType;
    private HashMap<String, String> params;
    private Callback callback;
    private Context context;
    /**
     * When true, the whole query is passed through KeyProvider.encode and sent as one wrapped
     * value instead of as plain pairs.
     */
    private boolean encodeParams;
    /**
     * Starts as url's field default, not the url given to the constructor, because of initializer
     * order. run overwrites it after reading a response.
     */
    private String lastResponse = this.url;
    /**
     * Chooses whether the callback runs on the main looper through a Handler or directly on this
     * worker thread.
     */
    private boolean callbackOnMain = true;

    private HttpURLConnection connection;
    private SSLSocketFactory socketFactory;
    private HostnameVerifier hostnameVerifier;

    public HttpRequestTask(Context context, int requestType, String url, HashMap<String, String> params, Callback callback, boolean encodeParams, boolean callbackOnMain) {
        this.url = url;
        this.requestType = requestType;
        this.params = params;
        this.callback = callback;
        this.context = context;
        this.encodeParams = encodeParams;
        this.callbackOnMain = callbackOnMain;
    }

    /**
     * Joins entries as key, separator and value, each URL-encoded with the decoded charset name,
     * with a joiner between pairs. Pair order follows HashMap iteration and is not fixed. An empty
     * map gives an empty string. A null map throws NullPointerException from entrySet, and run's
     * catch turns that into a null callback.
     */
    private String buildQuery(HashMap<String, String> paramsMap) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append(StringDecoder.decode(17169));
            }
            result.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(17170)));
            result.append(StringDecoder.decode(17171));
            String value = entry.getValue();
            // A null value is replaced with a decoded fallback so that URLEncoder.encode never
            // receives null.
            if (value == null) {
                value = StringDecoder.decode(17172);
            }
            result.append(URLEncoder.encode(value, StringDecoder.decode(17170)));
        }

        return result.toString();
    }

    private void configureHttpProperties() {
        // Build.VERSION.SDK is a string, so it is parsed first. Only releases below API 8 get the
        // system property, and it is set before getResponseCode or getOutputStream actually
        // connects.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty(StringDecoder.decode(17173), StringDecoder.decode(17174));
        }
    }

    /**
     * Created once per task and then reused. Each check defers to the platform's current default
     * verifier.
     */
    private HostnameVerifier getHostnameVerifier() {
        if (this.hostnameVerifier == null) {
            this.hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
        }
        return this.hostnameVerifier;
    }

    /**
     * Builds the SSLContext once per task. A server chain must pass the platform's default trust
     * manager, and its leaf certificate must be within its validity dates; any failure is rethrown
     * as a CertificateException, which aborts the handshake. If setup throws a
     * GeneralSecurityException, it is logged and null is returned; the field stays null, so the
     * next call tries again. HttpsURLConnection.setSSLSocketFactory rejects null with
     * IllegalArgumentException, which run reports as a null result.
     */
    private SSLSocketFactory getSocketFactory() {
        if (this.socketFactory == null) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's installed CA certificates.
                trustManagerFactory.init((KeyStore) null);
                // The cast throws ClassCastException if the first manager is not an X509 one. That
                // is not a GeneralSecurityException, so it escapes to run's catch.
                final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                TrustManager[] trustManagers = new TrustManager[]{
                        new X509TrustManager() {
                            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                            }

                            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                try {
                                    systemTrustManager.checkServerTrusted(chain, authType);
                                    // Adds a check of the leaf certificate's validity dates
                                    // against the current time, on top of the chain validation.
                                    chain[0].checkValidity();
                                } catch (Exception e) {
                                    throw new CertificateException(StringDecoder.decode(23345));
                                }
                            }

                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                };
                SSLContext sc = SSLContext.getInstance(StringDecoder.decode(17175));
                // A null KeyManager array means no client certificate is offered.
                sc.init(null, trustManagers, new SecureRandom());
                this.socketFactory = sc.getSocketFactory();
            } catch (GeneralSecurityException e) {
                IgaLogger.log(GlobalState.getContext(), StringDecoder.decode(17177), StringDecoder.decode(17176) +
                        e.getMessage(), 0, false);
            }
        }
        return this.socketFactory;
    }

    public void run() {
        BufferedReader reader = null;
        final String queryMarker = StringDecoder.decode(17178);
        final String pathSeparator = StringDecoder.decode(17179);

        final String emptyContent = StringDecoder.decode(17184);
        // The read loop appends to content, so content still equals emptyContent exactly when
        // nothing was read.
        String content = emptyContent;

        final String logTag = StringDecoder.decode(17180);
        InputStream in = null;
        try {
            final String postMethodType = StringDecoder.decode(17193);
            final String headerKey = StringDecoder.decode(17194);
            final String headerValue = StringDecoder.decode(17195);
            final String securePrefix = StringDecoder.decode(17182);
            final String headerName = StringDecoder.decode(17181);
            final String charsetType = StringDecoder.decode(17183);
            // Built before any network work, so a null context throws here and no request is sent.
            final Handler mainHandler = new Handler(context.getMainLooper());

            // type 0 puts the parameters into the URL; any other type writes them as the request body
            if (requestType == 0) {
                String queryStr = buildQuery(params);
                // A URL without the marker gets the marker appended. A URL that already has it
                // gets the decoded joiner instead, so its existing query parameters are kept.
                if (!url.contains(queryMarker))
                    url += queryMarker;
                else
                    url += StringDecoder.decode(17185);

                // Encoded mode sends the whole query as one value after a decoded prefix, rather
                // than as separate pairs.
                if (encodeParams) {
                    url += StringDecoder.decode(17186) + KeyProvider.encode(queryStr);
                } else {
                    url += queryStr;
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                // URLs with the secure prefix are cast to HttpsURLConnection and given this task's
                // verifier and socket factory.
                if (url.startsWith(securePrefix)) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(getHostnameVerifier());
                    ((HttpsURLConnection) connection).setSSLSocketFactory(getSocketFactory());
                }

                // 15000 ms is 15 seconds each for connecting and for waiting on data. A timeout
                // throws and ends in a null callback.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod(StringDecoder.decode(17187));
                connection.setRequestProperty(headerName, charsetType);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // Redirects are not followed, so a 3xx response is logged as a non-200 code and
                // gives null.
                connection.setInstanceFollowRedirects(false);

                configureHttpProperties();

                IgaLogger.log(context, logTag, StringDecoder.decode(17188) + url, Log.DEBUG, true);
                // getResponseCode performs the request. Only code 200 opens the input stream; any
                // other code leaves in null, so the callback receives null.
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = connection.getInputStream();
                } else {
                    IgaLogger.log(context, logTag, StringDecoder.decode(17189) + responseCode, 0, false);
                }
            } else {
                URL requestURL = new URL(url);
                // The path is cut to its last segment only for the debug log below. A path ending
                // in the separator is kept whole, and any error is ignored because it affects only
                // logging.
                String path = requestURL.getPath();
                try {
                    if (path.contains(pathSeparator) && path.lastIndexOf(pathSeparator) < path.length() - 1) {
                        path = path.substring(path.lastIndexOf(pathSeparator) + 1);
                    }
                } catch (Exception e) {
                }
                // params.size() is logged before encoding, so it counts the caller's original
                // pairs.
                IgaLogger.log(context, logTag, StringDecoder.decode(17190) + path + StringDecoder.decode(17191) + params.size(), Log.DEBUG, true);

                // Encoded mode empties the caller's own map and leaves a single entry holding the
                // encoded query, so the HashMap passed in is changed once run has executed.
                if (encodeParams) {
                    String queryStr = buildQuery(params);
                    params.clear();
                    params.put(StringDecoder.decode(17192), KeyProvider.encode(queryStr));
                }

                connection = (HttpURLConnection) requestURL.openConnection();
                if (url.startsWith(securePrefix)) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(getHostnameVerifier());
                    ((HttpsURLConnection) connection).setSSLSocketFactory(getSocketFactory());
                }
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod(postMethodType);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty(headerName, charsetType);
                connection.setRequestProperty(headerKey, headerValue);
                connection.setInstanceFollowRedirects(false);

                configureHttpProperties();

                // The body must be written and its stream closed before getResponseCode, which
                // sends the request and waits for the reply.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, charsetType));
                // Writes the query built from the possibly replaced map, in the decoded charset.
                writer.write(buildQuery(params));
                writer.flush();
                writer.close();
                os.close();

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    in = connection.getInputStream();
                } else {
                    IgaLogger.log(context, logTag, StringDecoder.decode(17196) + responseCode, 0, false);
                }
            }

            if (in != null) {
                // An InputStreamReader without a charset decodes with the platform default.
                reader = new BufferedReader(new InputStreamReader(in));

                String line;
                StringBuilder buffer = new StringBuilder(content);
                // readLine drops line terminators, so a multi-line body arrives joined into one
                // string without newlines.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                content = buffer.toString();
            }

            this.lastResponse = content;

            // A missing body, a non-200 code and an empty 200 body all leave content equal to
            // emptyContent, and each is reported as null.
            if (this.lastResponse == null || this.lastResponse.equals(emptyContent)) {
                if (!callbackOnMain) {
                    this.callback.onResult(null);
                } else {
                    Runnable r = new Runnable() {
                        public void run() {
                            HttpRequestTask.this.callback.onResult(null);
                        }
                    };
                    // Queues the callback on the main thread; run goes on to its finally block
                    // without waiting for it.
                    mainHandler.post(r);
                }
            } else if (!callbackOnMain) {
                // With callbackOnMain false, the callback runs on this worker thread before the
                // finally block closes the connection.
                if(GlobalState.debugLogging)
                    IgaLogger.log(context, StringDecoder.decode(17197), this.lastResponse, Log.DEBUG, true);
                this.callback.onResult(this.lastResponse);
            } else {
                Runnable r = new Runnable() {
                    public void run() {
                        // The Runnable reads the lastResponse field only when it executes on the
                        // main thread.
                        if(GlobalState.debugLogging)
                            IgaLogger.log(context, StringDecoder.decode(22573), lastResponse, Log.DEBUG, true);
                        HttpRequestTask.this.callback.onResult(HttpRequestTask.this.lastResponse);
                    }
                };
                mainHandler.post(r);
            }
        } catch (Exception e) {
            Handler mainHandler;
            IgaLogger.log(this.context, logTag, StringDecoder.decode(17198) + e.getMessage(), 0);
            if(callbackOnMain) {
                // A new Handler is needed because the one in the try block is out of scope here.
                mainHandler = new Handler(this.context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpRequestTask.this.callback.onResult(null);
                    }
                });
            } else {
                this.callback.onResult(null);
            }
        } finally {
            // Cleanup runs on every path. Each close is guarded separately, so one failure does
            // not skip the rest.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

            if (connection != null) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
                try {
                    // The error stream is closed too, so a non-200 response is released before
                    // disconnect.
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null)
                        errorStream.close();
                } catch (Exception e) {
                }

                connection.disconnect();
            }
        }
    }

    /**
     * These static accessors give code outside the class a task's private callback, context and
     * stored response.
     */
    public static Callback getCallback(HttpRequestTask httpRequestTask) {
        return httpRequestTask.callback;
    }

    public static Context getContext(HttpRequestTask httpRequestTask) {
        return httpRequestTask.context;
    }

    /**
     * Returns the initial field default until run has stored a response.
     */
    public static String getResponseBody(HttpRequestTask httpRequestTask) {
        return httpRequestTask.lastResponse;
    }
}
