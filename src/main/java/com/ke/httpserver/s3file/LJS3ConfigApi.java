package com.ke.httpserver.s3file;

/**
 * The settings of an {@link LJS3Api}: its project (bucket) and keys.
 */
public interface LJS3ConfigApi {
    String getProject();

    boolean isDebug();

    String getAK();

    String getSK();
}
