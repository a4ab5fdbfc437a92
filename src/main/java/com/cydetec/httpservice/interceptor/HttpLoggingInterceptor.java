/*
 * Logs each HTTP exchange to logcat under one tag as two entries: the outgoing request, then the
 * response with its status, URL and time taken. Level sets how much each entry holds. When the
 * level is NONE or the program-wide switch in HttpService is off, the request passes through
 * untouched. Bodies are read from copies, so the request is still sent in full and the caller
 * still reads the whole response body.
 */
package com.cydetec.httpservice.interceptor;

import android.util.Log;

import com.cydetec.httpservice.HttpService;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs requests and responses to logcat at the chosen {@link Level}, while
 * {@link HttpService#loggable(boolean)} is on.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpService";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and bodies. */
        BODY
    }

    /**
     * The field is volatile so that a level set on one thread is seen by the network threads that
     * run intercept.
     */
    private volatile Level level = Level.NONE;

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The level is read once into a local, so a setLevel during a request cannot mix two
        // levels within one request and response pair.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE || !HttpService.isLoggable()) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        if (logHeaders) {
            appendHeaders(out, request.headers());
            // Multipart bodies are left out of the log. Any other body is written an extra time
            // into a side buffer, only to build the log text.
            if (logBody && requestBody != null && !isMultipart(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                out.append('\n').append(buffer.readString(charset(requestBody.contentType())));
            }
        }
        Log.d(TAG, out.toString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        // tookMs covers only the time spent in chain.proceed; buffering the response body for the
        // log happens afterwards.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // response.request() is the request that produced this response, which can differ from the
        // one sent when redirects were followed further down the chain.
        StringBuilder in = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.message()).append(' ').append(response.request().url())
                .append(" (").append(tookMs).append("ms)");
        ResponseBody responseBody = response.body();
        if (logHeaders) {
            appendHeaders(in, response.headers());
            if (logBody && responseBody != null) {
                BufferedSource source = responseBody.source();
                // This pulls the whole response body into the source's buffer. Reading a clone of
                // that buffer leaves the original bytes in place for the caller.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                in.append('\n').append(buffer.clone().readString(charset(responseBody.contentType())));
            }
        }
        Log.d(TAG, in.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static boolean isMultipart(MediaType type) {
        // Only the top-level type is checked, so multipart/form-data and multipart/mixed both
        // count.
        return type != null && "multipart".equals(type.type());
    }

    private static Charset charset(MediaType type) {
        // Falls back to UTF-8 when there is no content type or it has no charset parameter.
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }
}
