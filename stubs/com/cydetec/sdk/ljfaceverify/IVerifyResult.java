// Stand-in for the maker's face verification SDK (com.cydetec.sdk.ljfaceverify), whose service
// is not here: every verification answers "not verified".
package com.cydetec.sdk.ljfaceverify;

public interface IVerifyResult {
    void call(String result);
}
