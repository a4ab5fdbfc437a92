/*
 * Handles smart-lock scanning started from a Flutter page by reusing the capture screen it
 * extends. It adds a torch toggle, a power-on hint and a manual-entry button, and turns either a
 * decoded code or typed text into a lock lookup. Both paths meet in smartLockNameQuery, which asks
 * the backend for the lock. On success it opens the key orientation Flutter page with the serial
 * code, house code, lock id, bind type and input source, then finishes. Failures reopen the input
 * dialog for typed codes, or show an error dialog for scans whose confirm button returns to the
 * lock home page through onBackPressed.
 */
package com.cydetec.link.platform.qrcode;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.lib.camera.CameraManager;
import com.cydetec.alliance.common.model.platform.SmartLockQueryBean;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 说明 ：由 Flutter 发起的智能锁扫码
 */
public class FlutterScanCodeActivity extends CaptureActivity {
    private static final String TAG = "FlutterScanCodeActivity";

    /**
     * Flutter route opened on back press, after confirming the scan error dialog, and for scans
     * whose lookup returns an empty lock id.
     */
    private static final String FLUTTER_LOCK_HOME = "iot/lock/home";
    /**
     * 智能锁锁孔正反向提示
     */
    private static final String FLUTTER_LOCK_ORITATION_CHECK = "iot/smartLock/keyOrientationTest";
    /**
     * 从智能锁绑定流程扫码
     */
    private static final String FLUTTER_LOCK_BIND = "iot/lock/houseBindPage";

    /**
     * 手动输入
     */
    private static final int SOURCE_MANUAL_INPUT = 1;
    /**
     * 来源于扫码
     */
    private static final int SOURCE_SCAN = 2;


    /**
     * Tracks whether the torch is on. Only the flashlight icon changes it, so it decides whether
     * the next tap calls offLight or openLight and which icon is shown.
     */
    private boolean flashLightRunning = false;
    /**
     * House code from the launching intent, passed unchanged into the bundle for the next Flutter
     * page; null if the extra is absent.
     */
    private String mHouseDelCode;
    /**
     * Bind type kept as a string extra. It is parsed to an int only when a lookup succeeds, and 0
     * is used if it is missing or not numeric.
     */
    private String mBindType;
    private String mFlutterUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the lookups below, which expect title_bar, tv_scan_tip and the crop and
        // container layouts to be present.
        super.onCreate(savedInstanceState);

        mHouseDelCode = getIntent().getStringExtra("houseDelCode");
        mBindType = getIntent().getStringExtra("bindType");

        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.mRightView.setVisibility(View.GONE);
        titleBar.setTitleText(UIUtils.getString(R.string.pl_flt_qrcode_title));
        ((TextView)findViewById(R.id.tv_scan_tip)).setText(UIUtils.getString(R.string.pl_flt_qrcode_tip));
        ((RelativeLayout)findViewById(R.id.capture_crop_layout)).addView(buildFlashLight());
        RelativeLayout captureContainer = findViewById(R.id.capture_containter);
        captureContainer.addView(buildText());
        captureContainer.addView(buildInput());
    }

    @Override
    protected void matchResult(String code) {
        // Codes made of exactly three space-separated parts are reduced to the middle part, so "A
        // 123 B" becomes "123". Any other text, including an empty code, is looked up as is.
        if (!TextUtils.isEmpty(code)) {
            String[] split = code.split(" ");
            if (split != null && split.length == 3) {
                code = split[1];
            }
        }
        smartLockNameQuery(code, false);
    }

    /**
     * Looks up a lock by the scanned or typed code. fromInput selects the failure behaviour and
     * the source value sent on: 1 for typed, 2 for scanned.
     */
    private void smartLockNameQuery(final String code, final boolean fromInput) {
        // The progress bar stays up until the callback below dismisses it, whatever the outcome.
        getProgressBar().show();
        getBasicApi().getSmartLockNameQuery(code).enqueue(new LinkCallbackAdapter<Result<SmartLockQueryBean>>(this) {

            @Override
            public void onResponse(Result<SmartLockQueryBean> result, Response<?> response, Throwable t) {
                // The parent callback runs first; dataCorrect, checked next, is a field of that
                // adapter.
                super.onResponse(result, response, t);
                getProgressBar().dismiss();
                if (dataCorrect && result.data != null) {
                    SmartLockQueryBean data = result.data;
                    // A lock id whose text form is empty is not usable; for typed codes this only
                    // logs a warning and returns, leaving the scanner open for another try.
                    if (TextUtils.isEmpty(String.valueOf(data.getLockId()))) {
                        if (fromInput) {
                            LogUtil.w(TAG, "manualMode onResponse: " + code);
                            return;
                        } else {
                            FlutterBusUtil.startFlutterActivity(FlutterScanCodeActivity.this, FLUTTER_LOCK_HOME, null);
                            finish();
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("snCode", data.getSnCode());
                    bundle.putString("houseDelCode", mHouseDelCode);
                    bundle.putString("lockId", String.valueOf(data.getLockId()));
                    // Records how the code arrived: SOURCE_MANUAL_INPUT (1) for typed, SOURCE_SCAN
                    // (2) for scanned.
                    bundle.putInt("source", fromInput ? SOURCE_MANUAL_INPUT : SOURCE_SCAN);

                    int bindType = 0;
                    try {
                        // A missing or non-numeric bind type throws NumberFormatException, which
                        // is reported, and bindType stays 0. For example "2" gives 2, while null
                        // or "a" gives 0.
                        bindType = Integer.parseInt(mBindType);
                    } catch (NumberFormatException ne) {
                        CustomerErrorUtil.simpleUpload("NumberFormatException",
                                "Alliance/platform/FlutterScanCodeActivity", ne.getMessage(), ne);

                    }
                    bundle.putInt("bindType", bindType);
                    FlutterBusUtil.startFlutterActivity(FlutterScanCodeActivity.this, FLUTTER_LOCK_ORITATION_CHECK, bundle);
                    finish();
                } else if (fromInput) {
                    buildInputDialog();
                } else {
                    // Scan failures show the server's error text, or the default failure message
                    // when result is null or its error is empty.
                    buildScanErrorDialog(result == null ? "" : result.error);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the lock home Flutter page is opened;
        // buildScanErrorDialog relies on this path to leave the scanner.
        super.onBackPressed();
        FlutterBusUtil.startFlutterActivity(this, FLUTTER_LOCK_HOME, null);
        finish();
    }

    /**
     * Builds the torch button, an icon over a white label, pinned to the bottom centre of its
     * RelativeLayout parent 16dp up.
     */
    View buildFlashLight() {
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentParams.bottomMargin = dp2px(16);

        final ImageView imageView = new ImageView(this);
        imageView.setPadding(0, 0, 0, dp2px(4));
        imageView.setImageResource(R.drawable.icon_shoudian_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge drops the click.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Flips the torch through the shared CameraManager and keeps flashLightRunning and
                // the icon in step with it.
                if (flashLightRunning) {
                    CameraManager.get().offLight();
                    flashLightRunning = false;
                    imageView.setImageResource(R.drawable.icon_shoudian_close);
                } else {
                    CameraManager.get().openLight();
                    flashLightRunning = true;
                    imageView.setImageResource(R.drawable.icon_shoudian_open);
                }
            }
        });

        TextView textView = new TextView(this);
        textView.setText(UIUtils.getString(R.string.pl_flt_qrcode_flashlight));
        textView.setTextColor(Color.WHITE);

        // Icon size is 64 by 72 in raw pixels, not passed through dp2px like the margins.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(64, 72);
        iconLayoutParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(imageView, iconLayoutParams);
        parent.addView(textView, textLayoutParams);
        parent.setLayoutParams(parentParams);

        return parent;
    }

    /**
     * Builds the manual-entry button, bottom-centred 30dp above the edge, whose click opens the
     * input dialog.
     */
    View buildInput() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = dp2px(30);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.icon_shoudongshuru);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                buildInputDialog();
            }
        });

        TextView textView = new TextView(this);
        textView.setText(UIUtils.getString(R.string.pl_flt_qrcode_manual_input));
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(64, 72);
        iconLayoutParams.gravity = Gravity.CENTER;
        iconLayoutParams.bottomMargin = dp2px(6);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(imageView, iconLayoutParams);
        layout.addView(textView, textLayoutParams);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    /**
     * Builds the orange power-on hint placed just below tv_scan_tip; its top margin of 16 is in
     * raw pixels.
     */
    View buildText() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_scan_tip);

        layoutParams.topMargin = 16;
        TextView textView = new TextView(this);
        textView.setText(UIUtils.getString(R.string.pl_flt_qrcode_lock_power_on));
        textView.setTextSize(14);
        // Opaque orange in ARGB form, with alpha FF.
        textView.setTextColor(0xFFFF8838);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Shows a dialog with a bordered text field. Confirming sends the text, untrimmed and possibly
     * empty, to smartLockNameQuery as manual input.
     */
    void buildInputDialog() {
        MyAlertDialog inputDialog = new MyAlertDialog(this);
        inputDialog.setSubTitle(UIUtils.getString(R.string.pl_flt_qrcode_manual_input));
        final EditText editText = new EditText(this);

        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp2px(20);
        layoutParams.rightMargin = dp2px(20);
        layoutParams.bottomMargin = dp2px(26);

        // A 0.25dp light grey stroke with 5dp corners forms the field's border.
        int borderWidth = dp2px(.25f);
        int radius = dp2px(5);
        int color = Color.parseColor("#CCCCCC");

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setStroke(borderWidth, color);

        editText.setMaxLines(3);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        editText.setBackground(shape);
        editText.setPadding(dp2px(7), dp2px(12), dp2px(7), dp2px(12));
        editText.setHint(UIUtils.getString(R.string.pl_flt_qrcode_input_sncode));
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.GRAY);
        editText.setLayoutParams(layoutParams);
        layout.addView(editText);

        inputDialog.setView(layout);
        inputDialog.setPositiveButton(UIUtils.getString(R.string.pl_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }

                String code = editText.getText().toString();
                // The typed code is reported to statistics before the lookup starts.
                PlatformDigStatisticsManager.postBindLockManuallyClick(code);
                smartLockNameQuery(code, true);
            }
        });
        inputDialog.setNegativeButton(UIUtils.getString(R.string.pl_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }

                dialog.dismiss();
            }
        });
        inputDialog.show();

    }

    /**
     * Shows a scan failure dialog with errorMsg, or the default message when errorMsg is null or
     * empty. Confirming leaves the scanner through onBackPressed, which opens the lock home page.
     */
    void buildScanErrorDialog(String errorMsg) {
        MyAlertDialog inputDialog = new MyAlertDialog(this);
        inputDialog.setSubTitle(UIUtils.getString(R.string.pl_flt_qrcode_scan_failed));
        inputDialog.setMessage(TextUtils.isEmpty(errorMsg) ?
                UIUtils.getString(R.string.pl_flt_qrcode_scan_failed_msg) : errorMsg);
        inputDialog.setPositiveButton(UIUtils.getString(R.string.pl_flt_qrcode_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }

                dialog.dismiss();
                onBackPressed();
            }
        });
        inputDialog.show();
    }

    /**
     * Converts dp to pixels for this screen's density through UIUtils.
     */
    private int dp2px(float dp) {
        return UIUtils.dip2px(this, dp);
    }
}
