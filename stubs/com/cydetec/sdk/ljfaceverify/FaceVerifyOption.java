// Stand-in for the maker's face verification SDK (com.cydetec.sdk.ljfaceverify), whose service
// is not here: every verification answers "not verified".
package com.cydetec.sdk.ljfaceverify;

public class FaceVerifyOption {
    private FaceVerifyOption() {
    }

    public static class Builder {
        public Builder(String nonceStr, String bizId, String orderId, String signature, String faceId, String userId) {
        }

        public FaceVerifyOption build() {
            return new FaceVerifyOption();
        }
    }
}
