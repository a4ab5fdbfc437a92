package com.cydetec.httpservice;

import okhttp3.HttpUrl;

/**
 * Settings shared by every Retrofit client of the program: whether requests are logged, and the
 * one base URL that all clients talk to.
 * <p>
 * The base URL is the system property {@link #BASE_URL_PROPERTY} (default
 * {@link #DEFAULT_BASE_URL}, this machine). The Application sets it at start with
 * {@link #setBaseUrl(String)}; tests point it at a MockWebServer. Hosts named in the code are
 * never contacted: {@link #localize(String)} moves such a URL onto the setting, keeping its path.
 */
public class HttpService {
    public static final String BASE_URL_PROPERTY = "link.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static volatile boolean sLoggable = false;

    private HttpService() {
    }

    /**
     * Turns request logging of {@link com.cydetec.httpservice.interceptor.HttpLoggingInterceptor}
     * on or off for every client.
     */
    /**
     * Where Retrofit delivers plain Call callbacks: the main thread, as on the device (Retrofit only
     * finds the main thread by itself on Dalvik).
     */
    public static final java.util.concurrent.Executor MAIN_THREAD =
            command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);

    public static void loggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static boolean isLoggable() {
        return sLoggable;
    }

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            System.clearProperty(BASE_URL_PROPERTY);
        } else {
            System.setProperty(BASE_URL_PROPERTY, baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        }
    }

    /**
     * The base URL of the setting, always ending with a slash.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The given URL with scheme, host and port of the setting and its own path and query, so a
     * host named in the code is replaced by this machine. A URL that does not parse gives the
     * setting's base URL.
     */
    public static String localize(String url) {
        HttpUrl base = HttpUrl.get(getBaseUrl());
        HttpUrl given = url == null ? null : HttpUrl.parse(url);
        if (given == null) {
            return base.toString();
        }
        String basePath = base.encodedPath();
        String path = given.encodedPath();
        HttpUrl.Builder builder = given.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .encodedPath(basePath.endsWith("/") && path.startsWith("/")
                        ? basePath + path.substring(1) : basePath + path);
        return builder.build().toString();
    }
}
