/*
 * Process-wide entry point for shake feedback. doScreen starts FeedbackDialog with
 * FLAG_ACTIVITY_NEW_TASK, and static fields hold the state the feedback activities share: the
 * caller's callback, the busy flag isAvailable, the screenshot path pattern and the crash report
 * URL. Before Lollipop the screenshot is taken here from the calling activity's decor view and
 * written to a file on LJThreadPool; later versions leave capture to ScreenCapturePresenter. The
 * remaining methods forward events to the stored callback and do nothing when none is set.
 */
package shell.com.feedback_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.cydetec.common.utils.threadpool.LJThreadPool;

import java.io.File;

import shell.com.feedback_lib.callback.FeedbackCallback;

public class FeedbackManager {

    private static volatile FeedbackManager sInstance;
    private static FeedbackCallback sCallback;
    /**
     * The %s takes the current time in milliseconds, so a time of 12345 gives scn12345.png in the
     * external storage root.
     */
    public static String screenPng = Environment.getExternalStorageDirectory() + File.separator + "scn%s.png";
    public static boolean isAvailable = true;
    public static String sCrashWebUrl;

    public static FeedbackManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedbackManager.class) {
                try {
                    sInstance = new FeedbackManager();
                } catch (Throwable throwable) {
                }
            }
        }
        return sInstance;
    }

    private FeedbackManager() {
    }

    /**
     * 提供给调用者启动FeedbackDialog的方法
     *
     * @param activity
     * @param context
     * @param callback
     */
    public void doScreen(Activity activity, Context context, FeedbackCallback callback) {
        // isAvailable is set false once the dialog is started and true again when its dialog is
        // dismissed, so a call made while feedback is open is ignored.
        if (!isAvailable) {
            return;
        }
        final Intent intent = new Intent(context, FeedbackDialog.class);

        //判断手机系统版本号
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            View decorView = null;
            if (window != null) {
                decorView = window.getDecorView();
            }
            final Bitmap orgBitmap = getDrawingBitmap(decorView, activity);
            // Without a bitmap the request is dropped, leaving isAvailable and the stored callback
            // as they were.
            if (orgBitmap == null) {
                return;
            }
            final String picSavePath = String.format(screenPng, System.currentTimeMillis());
            LJThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    Utils.bitmapToFile(orgBitmap, picSavePath);
                }
            });
            //传递图片路径给FeedbackDialog
            intent.putExtra("png_path", picSavePath);
        }
        sCallback = callback;
        // NEW_TASK lets context be a non-activity context, which Android requires for starting an
        // activity from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("controller_name", activity.getComponentName().getClassName());
        context.startActivity(intent);
        isAvailable = false;
    }

    private Bitmap getDrawingBitmap(View view, Activity activity) {
        Bitmap orgBitmap = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            orgBitmap = view.getDrawingCache();
            if (orgBitmap == null) {
                view.setDrawingCacheEnabled(false);
                return null;
            }
            Rect rect = new Rect();
            // The visible frame's top is the status bar height. For example, a 1080x1920 cache
            // with top 63 becomes a 1080x1857 bitmap that starts at row 63.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;

            orgBitmap = Bitmap.createBitmap(orgBitmap, 0, statusBarHeight, orgBitmap.getWidth(),
                    orgBitmap.getHeight() - statusBarHeight);
            if (orgBitmap != null) {
                try {
                    // The RGB_565 copy no longer depends on the drawing cache. The finally block
                    // destroys that cache even when the copy runs out of memory and null is
                    // returned.
                    orgBitmap = orgBitmap.copy(Bitmap.Config.RGB_565, false);
                } catch (java.lang.OutOfMemoryError e) {
                    return null;
                } finally {
                    view.destroyDrawingCache();
                    view.setDrawingCacheEnabled(false);
                }
            }
        }
        return orgBitmap;
    }

    public FeedbackCallback getmCallback() {
        return sCallback;
    }

    public void cancelFeedback() {
        if (sCallback != null) {
            sCallback.cancelFeedBack();
        }
    }

    public void startScreenShot() {
        if (sCallback != null) {
            sCallback.startScreenShot();
        }
    }

    public void feedbackSuccess(String s3url, String crashWebUrl) {
        if (sCallback != null) {
            sCallback.feedbackSuccess(s3url, crashWebUrl);
        }
    }

}
