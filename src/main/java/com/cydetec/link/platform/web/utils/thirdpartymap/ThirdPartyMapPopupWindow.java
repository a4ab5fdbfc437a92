/*
 * Bottom-sheet popup listing the installed map apps that can take the route; tapping one opens
 * that app through LocationMapJsApi. The Builder's constructor picks the filter: the coordinate
 * constructor lists every installed MapEnum app, and the destination constructor lists only those
 * marked as supporting destination search. The constructor normalises destination and mode, then
 * inflates and fills the layout before making it the content view. show dims the host activity and
 * dismiss restores it, so the context must be an Activity.
 */
package com.cydetec.link.platform.web.utils.thirdpartymap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ThirdPartyMapPopupWindow extends PopupWindow {

    private Double latitude;
    private Double longitude;
    private String destination;
    private String mode;
    private Context context;
    private View view;
    /**
     * 是否支持目的地搜索
     */
    private boolean supportDestination;

   private ThirdPartyMapPopupWindow(Context context, Double latitude, Double longitude, String destination, String mode, boolean supportDestination) {
        super(context);
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.supportDestination = supportDestination;
        // An empty destination becomes the placeholder label, which is still passed to the map
        // apps as the destination name.
        this.destination = TextUtils.isEmpty(destination) ? "目标地址" : destination;
        // Any mode not among the CommonMode values, null included, falls back to riding.
        this.mode = !isValidMode(mode) ? LocationMapMode.CommonMode.RIDING.mode : mode;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        view = LayoutInflater.from(context).inflate(R.layout.map_pop_window_layout, null);

        // Must run after the fields above are set, since it reads context and supportDestination
        // to choose which apps to list.
        initView();

        setContentView(view);
        setFocusable(true);
        // With a background, focus and outside touch enabled, a touch outside the popup closes it
        // through the dismiss override below.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

    }

    /**
     * 判断mode 是否合法
     *
     * @param mode : 交通方式
     * @return true代表合法 false代表不合法
     */
    private boolean isValidMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return false;
        }
        for (LocationMapMode.CommonMode commonMode : LocationMapMode.CommonMode.values()) {
            if (TextUtils.equals(commonMode.mode, mode)) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        LinearLayout container = view.findViewById(R.id.container);
        // A divider 2 pixels high is drawn before the first row, between rows and after the last;
        // setting its color after attaching still applies, since it is the same drawable.
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        container.setDividerDrawable(divider);
        divider.setColor(ContextCompat.getColor(context, R.color.color_F8F8F8));
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        // Rows follow MapEnum order (Tencent, Gaode, Baidu), filtered by the same check
        // LocationMapJsApi made before building the popup.
        for (MapEnum mapEnum : MapEnum.values()) {
            if (LocationMapJsApi.checkMapAppsValid(context, mapEnum.packageName, supportDestination)) {//判断地图是否安装以及是否支持目的地检索
                TextView textView = new TextView(context);
                textView.setText(mapEnum.name);
                textView.setMaxLines(1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(Color.parseColor("#222222"));
                // Padding is in pixels, not dp.
                textView.setPadding(0, 24, 0, 24);
                textView.setGravity(Gravity.CENTER);
                container.addView(textView);
                addClickListener(textView, mapEnum.name);
            }
        }

        view.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click without acting.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (ThirdPartyMapPopupWindow.this.isShowing()) {
                    ThirdPartyMapPopupWindow.this.dismiss();
                }
            }
        });
    }

    /**
     * 点击地图名字之后调起第三方地图app
     */
    private void addClickListener(TextView textView, final String name) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Rows are told apart by display name, and any name other than Baidu or Tencent
                // opens Gaode.
                if (TextUtils.equals(MapEnum.BAIDU.name, name)) {
                    LocationMapJsApi.openBaiduMap(context, latitude, longitude, destination, mode);
                } else if (TextUtils.equals(MapEnum.TENCENT.name, name)) {
                    LocationMapJsApi.openTencent(context, latitude, longitude, destination, mode);
                } else {
                    LocationMapJsApi.openGaoDeMap(context, latitude, longitude, destination, mode);
                }
                // Closing after the launch also restores the window alpha through the dismiss
                // override.
                dismiss();
            }
        });
    }

    public void show(View parent) {
        setAnimationStyle(R.style.pop_animation);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the activity behind the popup to half opacity until dismiss.
        bgAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        bgAlpha(1.0f);
    }

    private void bgAlpha(float alpha) {
        // Casts the context to Activity; the Builder always passes one.
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(attributes);
    }

    public static final class Builder {
        private Double longitude;
        private Double latitude;
        private String destination;
        private String mode;
        private boolean supportDestination;
        private Activity activity;


        /**
         * Coordinate popups set supportDestination false, so every installed app is listed; the
         * destination only becomes a name through setDestination.
         */
        public Builder(Double latitude, Double longitude, Activity activity) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.activity = activity;
            this.supportDestination = false;
        }

        /**
         * Destination-only popups leave both coordinates null, so each launcher searches by name.
         */
        public Builder(String destination, Activity activity) {
            this.destination = destination;
            this.activity = activity;
            this.supportDestination = true;
        }

        public Builder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public ThirdPartyMapPopupWindow build() {
            return new ThirdPartyMapPopupWindow(activity, latitude, longitude, destination, mode, supportDestination);
        }
    }

    enum MapEnum {
        TENCENT("com.tencent.map", "腾讯地图", false),
        GAODE("com.autonavi.minimap", "高德地图", true),
        BAIDU("com.baidu.BaiduMap", "百度地图", true);

        public String packageName;
        public String name;
        public boolean supportDestination;

        MapEnum(String packageName, String name, boolean supported) {
            this.packageName = packageName;
            this.name = name;
            this.supportDestination = supported;
        }

        /**
         * A package name not found in the enum gives false.
         */
        public static boolean supportDestination(String packageName) {
            for (MapEnum mapEnum : values()) {
                if (TextUtils.equals(packageName, mapEnum.packageName)) {
                    return mapEnum.supportDestination;
                }
            }
            return false;
        }
    }

}
