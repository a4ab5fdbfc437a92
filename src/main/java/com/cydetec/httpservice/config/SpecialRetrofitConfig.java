package com.cydetec.httpservice.config;

/**
 * Settings of a Retrofit client that {@link com.cydetec.httpservice.RetrofitClient} builds apart
 * from the shared one.
 */
public class SpecialRetrofitConfig {
    private String baseUrl;

    public SpecialRetrofitConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
