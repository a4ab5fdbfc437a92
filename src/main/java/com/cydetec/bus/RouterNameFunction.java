/*
 * Router entry point that starts the scan-code screen. startQrcodeActivity keeps the caller's
 * callback in a static field and then starts ScanCodeActivity with the given options. Other code
 * can later read that callback through getCallBack. A null callback starts nothing. Because the
 * field is static and shared, each new start replaces the previous caller's callback.
 */
package com.cydetec.bus;

import android.content.Context;

import com.cydetec.ScanSample.ScanCodeActivity;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;

public class RouterNameFunction {
    private static RouterNameFunction sRNF;
    public static IRouterCallback mRouter;

    //单例模式
    public static RouterNameFunction getInstance(){
        // The instance is created lazily, and the null check is repeated under the class lock.
        if (sRNF == null){
            synchronized (RouterNameFunction.class){
                if (sRNF == null) {
                    sRNF = new RouterNameFunction();
                }
            }
        }
        return sRNF;
    }

    public static void startQrcodeActivity(@Param(desc = "alterTitle", value = "alterTitle") String alterTitle,
                                           @Param(desc = "isGallery", value = "isGallery") boolean isGallery,
                                           @Param(desc = "isGetBarCode", value = "isGetBarCode") boolean isGetBarCode,
                                           @Param(desc = "isNeedHouse", value = "isNeedHouse") boolean isNeedHouse,
                                           @Param(desc = "context", value = "context") Context context,
                                           @Param(desc = "callback", value = "callback") IRouterCallback router) {
        if (router != null) {
            // The callback is stored before the activity is started, so it is already set when the
            // scan screen opens.
            mRouter = router;
            ScanCodeActivity.startScanActivity(context, alterTitle, isGallery, isGetBarCode, isNeedHouse);
        }
    }

    public static IRouterCallback getCallBack() {
        return mRouter;
    }

}
