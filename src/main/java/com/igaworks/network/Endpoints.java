/*
 * Holds static base URLs and, for each instance, full endpoint URLs made by appending decoded
 * paths to those bases. When the class loads, it also passes itself to StringDecoder.a.
 */
package com.igaworks.network;

import lorvolin.StringDecoder;

public class Endpoints {
    public static String baseUrl;
    public static String secureBaseUrl;
    public static String sdkBaseUrl;
    public static String proxyUrl;
    public static String apiHost;
    public static String cdnUrl;
    public static String trackUrl;
    public static String dataUrl;


    /**
     * Instance initializers read the static bases at construction, so the bases must be assigned
     * before any instance is made. A base that is still null is concatenated as the text "null",
     * and later changes to a base do not update an existing instance.
     */
    public String loginUrl = baseUrl + StringDecoder.decode(17158);

    public String tokenUrl = baseUrl + StringDecoder.decode(17157);
    public String secureLoginUrl = secureBaseUrl + StringDecoder.decode(17160);
    public String secureTokenUrl = secureBaseUrl + StringDecoder.decode(17159);

    public String secureRefreshUrl = secureBaseUrl + StringDecoder.decode(17161);
    public String cdnEndpoint = cdnUrl + StringDecoder.decode(17162);
    public String dataEndpoint = dataUrl + StringDecoder.decode(17163);

    static {
        StringDecoder.a(Endpoints.class, 123);
    }
}
