// Stand-in for the maker's face verification SDK (com.cydetec.sdk.ljfaceverify), whose service
// is not here: every verification answers "not verified".
package com.cydetec.sdk.ljfaceverify;

import android.content.Context;

public class LJFaceVerifySdk {
    public void doVerify(Context context, FaceVerifyOption option, IVerifyResult result) {
        result.call("{\"verified\":false,\"message\":\"face verification is not available\"}");
    }
}
