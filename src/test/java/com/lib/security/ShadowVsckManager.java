package com.lib.security;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native library behind VsckManager's native methods, which is not in the tree
 * and which nothing loads: under Robolectric (the host here) these static methods answer in its
 * place. The login state (SpInfoUtils token and password) is kept encrypted with the tree's own
 * AES helpers (VsckManager.p2local/local2p) under a key made once per process with SecureRandom,
 * so what is stored reads back only in the same process. encLP2Net and loadVSFromC have no
 * callers and are not stood in for. It decodes nothing that the native library hides (its own
 * keys and strings stay unknown here), and no licence or expiry check goes through these methods.
 */
@Implements(VsckManager.class)
public class ShadowVsckManager {
    private static final String LOCAL_KEY = VsckManager.getRandomString(16);

    @Implementation
    protected static String encP2local(String value) {
        return VsckManager.p2local(value, LOCAL_KEY);
    }

    @Implementation
    protected static String decLocal2P(String value) {
        return VsckManager.local2p(value, LOCAL_KEY);
    }
}
