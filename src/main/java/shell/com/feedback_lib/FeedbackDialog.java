/*
 * Runs the feedback prompt: a translucent, untitled activity shows a non-cancelable dialog. The
 * capture action uploads system logs and traffic data and files a non-fatal error report whose URL
 * lands in FeedbackManager.sCrashWebUrl. On Lollipop and later it then asks ScreenCapturePresenter
 * for capture permission, and onActivityResult drives projection setup and capture once the
 * permission is granted. Earlier versions go straight to FeedbackPicPreviewActivity with the
 * picture FeedbackManager already saved. Dismissing the dialog reopens FeedbackManager for the
 * next request, and refusal or cancel reports cancelFeedback to the caller's callback.
 */
package shell.com.feedback_lib;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ke.httpserver.database.LJQSysLogHelper;
import com.ke.ljplugin.loader.a.PluginActivity;
import com.ke.non_fatal_error.IDTransUrlCallBack;
import com.ke.non_fatal_error.NonFatalErrorClient;
import com.ke.trafficstats.LJTrafficStats;

public class FeedbackDialog extends PluginActivity {

    public static final String TAG = "Shake_Feedback_SDK";
    private Dialog mDialog;
    ScreenCapturePresenter screenCapturePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        showDialog();
        checkPermissions();
        // The presenter exists only on Lollipop and later, so below that it stays null and the
        // lifecycle methods check for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            screenCapturePresenter = new ScreenCapturePresenter(this);
            screenCapturePresenter.initParams();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null);
        mDialog = builder.create();
        mDialog.show();
        mDialog.getWindow().setContentView(root);
        // Every dismissal, from capture or from cancel, sets isAvailable back to true so
        // FeedbackManager.doScreen accepts a new request.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FeedbackManager.isAvailable = true;
            }
        });
    }

    public void doScreenCapture(View v) {
        //异步保存调用栈日志
        LJQSysLogHelper.asyncSaveAndUploadSysLog();
        LJTrafficStats.asyncUploadFeedbackData();

        String controllerName = getIntent().getStringExtra("controller_name");
        // The report's custom string is the class name of the activity that started feedback. Its
        // URL arrives later through the callback, and FeedbackPresenter passes it on after upload.
        new NonFatalErrorClient.ErrorBuilder(20,
                "LJWBFeedback/infrastructure", "FeedbackError")
                .withCustomString(controllerName)
                .build()
                .uploadWithUrlCallBack(new IDTransUrlCallBack() {
                    @Override
                    public void onUrlResponse(String crashWebUrl) {
                        FeedbackManager.sCrashWebUrl = crashWebUrl;
                    }
                });
        //5.0以上用最新的截屏方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Here startScreenShot only launches the system capture-permission screen; the capture
            // itself happens in onActivityResult.
            mDialog.dismiss();
            screenCapturePresenter.startScreenShot();
        } else {
            //5.0以下截图方式
            Intent intent = new Intent(this, FeedbackPicPreviewActivity.class);
            intent.putExtra("png_path",getIntent().getStringExtra("png_path"));
            // This startScreenShot notifies the caller's callback, not the capture code.
            FeedbackManager.getInstance().startScreenShot();
            mDialog.dismiss();
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == ScreenCapturePresenter.SCREEN_SHOT) {
                // Order matters: the projection needs the stored result code and data, the virtual
                // display needs the projection, and startCapture reads from the display's image
                // reader.
                if (resultCode == RESULT_OK) {
                    FeedbackManager.getInstance().startScreenShot();
                    //获取截屏需要的相关参数
                    screenCapturePresenter.setmData(data);
                    screenCapturePresenter.setmResultCode(resultCode);
                    screenCapturePresenter.setUpMediaProjection();
                    screenCapturePresenter.setUpVirtualDisplay();
                    screenCapturePresenter.startCapture();
                } else {
                    // A refused permission ends feedback: the activity closes and the caller hears
                    // cancelFeedback.
                    screenCapturePresenter.stopVirtual();
                    finish();
                    FeedbackManager.getInstance().cancelFeedback();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The permission screen pauses this activity before any virtual display exists, and
        // stopVirtual returns at once in that case; later pauses release a running capture.
        if (screenCapturePresenter != null) {
            screenCapturePresenter.stopVirtual();
        }
    }

    public void cancelDialog(View v) {
        FeedbackManager.getInstance().cancelFeedback();
        mDialog.dismiss();
        finish();
    }

    //运行中检查权限
    public void checkPermissions() {

        int writeExternalPression = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writeExternalPression != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 100; when the permission is already granted, only a log line is
            // written.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            Log.i(TAG, "checkPermissions: PERMISSION_GRANTED");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenCapturePresenter != null) {
            screenCapturePresenter.stopVirtual();
            screenCapturePresenter = null;
        }
    }
}
