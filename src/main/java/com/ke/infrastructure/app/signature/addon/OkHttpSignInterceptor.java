/*
 * Installed on an OkHttp client, it rewrites each outgoing request before passing it down the
 * chain.
 */
package com.ke.infrastructure.app.signature.addon;

import com.ke.infrastructure.app.signature.Credential;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request with a {@link Credential}: the access key goes in the Authorization header.
 */
public class OkHttpSignInterceptor implements Interceptor {
    private final Credential credential;

    public OkHttpSignInterceptor(Credential credential) {
        this.credential = credential;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = credential == null ? null : credential.getAccessKey();
        // A null credential, or a null or empty key, sends the request unchanged, so no empty
        // Authorization header is added.
        if (key == null || key.isEmpty()) {
            return chain.proceed(request);
        }
        // header() replaces any Authorization value the request already had rather than adding a
        // second one.
        return chain.proceed(request.newBuilder().header("Authorization", key).build());
    }
}
