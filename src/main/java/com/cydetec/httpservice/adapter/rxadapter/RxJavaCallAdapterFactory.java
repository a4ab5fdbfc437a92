package com.cydetec.httpservice.adapter.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit API methods return RxJava 1 types (rx.Observable, Single, Completable); the work
 * is done by Retrofit's own RxJava adapter.
 */
public class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final retrofit2.adapter.rxjava.RxJavaCallAdapterFactory delegate =
            retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create();

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    private RxJavaCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
