/*
 * Shows a bottom dialog with four wheel pickers for room, living, kitchen and toilet counts. The
 * wheels edit a HouseTypeBean in place, and the confirm button hands that bean to
 * Callback.onSelected. Views are looked up and the wheels bound each time the dialog attaches to
 * its window, and the wheel listeners are removed on detach. Each listener writes its wheel's
 * value into the bean as a string and tracks whether that wheel is scrolling. Confirm stays
 * disabled while any wheel moves, and the caller's bean is changed by wheel selections even when
 * the dialog is cancelled.
 */
package com.cydetec.link.house.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.HouseTypeBean;
import com.cydetec.link.wheelpicker.core.AbstractWheelDecor;
import com.cydetec.link.wheelpicker.core.AbstractWheelPicker;
import com.cydetec.link.wheelpicker.view.WheelStraightPicker;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Arrays;

public class HouseTypeWheelDialog extends Dialog {
    protected TextView mTitleTv;
    protected WheelStraightPicker mRoomPicker;
    protected WheelStraightPicker mLivingPicker;
    protected WheelStraightPicker mKitchenPicker;
    protected WheelStraightPicker mToiletPicker;
    protected TextView mSureButton;
    /**
     * The room wheel uses the number_1_9 array and the other three use number_0_9. The listeners
     * store index + 1 for room and the plain index for the others.
     */
    private String[] number_1_9 = UIUtils.getStringArray(R.array.number_1_9);
    private String[] number_0_9 = UIUtils.getStringArray(R.array.number_0_9);
    /**
     * Each flag is true while its wheel's scroll state is non-zero.
     */
    private boolean mRoomScrolling = false;
    private boolean mLivingScrolling = false;
    private boolean mKitchenScrolling = false;
    private boolean mToiletScrolling = false;
    private HouseTypeBean mHouseTypeBean;
    private Callback mCallback;
    private Context context;

    public HouseTypeWheelDialog(Context context, HouseTypeBean bean, Callback callback) {
        super(context);

        // requestFeature must come before any content is set, so it runs here, before
        // setContentView in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // In the platform Dialog, setCanceledOnTouchOutside(true) also makes the dialog cancelable
        // again, so back and outside taps both close it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.mHouseTypeBean = bean;
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_house_type);
        // Full width and wrapped height give the full-width bottom sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow() {
        // Binding here means each attach looks up the views again and resets the wheels from the
        // bean's current values.
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        initView(decorView);
        bindValue();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindValue();
    }

    private void initView(View rootView) {
        mTitleTv = rootView.findViewById(R.id.dialog_title_layout_title_tv);
        mRoomPicker = rootView.findViewById(R.id.dialog_wheel_house_layout_room_wp);
        mLivingPicker = rootView.findViewById(R.id.dialog_wheel_house_layout_living_wp);
        mKitchenPicker = rootView.findViewById(R.id.dialog_wheel_house_layout_kitchen_wp);
        mToiletPicker = rootView.findViewById(R.id.dialog_wheel_house_layout_toilet_wp);
        mSureButton = rootView.findViewById(R.id.dialog_title_layout_sure_btn);

        // Cancel only dismisses; any values the wheels already wrote stay in the bean.
        rootView.findViewById(R.id.dialog_title_layout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                dismiss();
            }
        });
        rootView.findViewById(R.id.dialog_title_layout_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // Dismisses first, then passes the same bean instance given to the constructor.
                dismiss();
                if (mCallback != null) {
                    mCallback.onSelected(mHouseTypeBean);
                }
            }
        });
    }

    private void bindValue() {
        // A value that is not in the array gives -1, which is clamped to 0 below, so that wheel
        // starts at its first entry. The bean must be non-null here.
        int roomIndex = Arrays.asList(number_1_9).indexOf(mHouseTypeBean.getRoomString());
        int livingIndex = Arrays.asList(number_0_9).indexOf(mHouseTypeBean.getLivingString());
        int kitchenIndex = Arrays.asList(number_0_9).indexOf(mHouseTypeBean.getKitchenString());
        int toiletIndex = Arrays.asList(number_0_9).indexOf(mHouseTypeBean.getToiletString());

        mRoomPicker.setItemIndex((roomIndex < 0) ? 0 : roomIndex);
        mLivingPicker.setItemIndex((livingIndex < 0) ? 0 : livingIndex);
        mKitchenPicker.setItemIndex((kitchenIndex < 0) ? 0 : kitchenIndex);
        mToiletPicker.setItemIndex((toiletIndex < 0) ? 0 : toiletIndex);

        mRoomPicker.setOnWheelChangeListener(roomListener);
        mLivingPicker.setOnWheelChangeListener(livingListener);
        mKitchenPicker.setOnWheelChangeListener(kitchenListener);
        mToiletPicker.setOnWheelChangeListener(toiletListener);

        mRoomPicker.setWheelDecor(false, decor);
        mLivingPicker.setWheelDecor(false, decor);
        mKitchenPicker.setWheelDecor(false, decor);
        mToiletPicker.setWheelDecor(false, decor);
    }

    /**
     * After detach, wheel changes no longer write into the bean or toggle the confirm button.
     */
    private void unbindValue() {
        mRoomPicker.setOnWheelChangeListener(null);
        mLivingPicker.setOnWheelChangeListener(null);
        mKitchenPicker.setOnWheelChangeListener(null);
        mToiletPicker.setOnWheelChangeListener(null);
    }

    private AbstractWheelDecor decor = new AbstractWheelDecor() {
        @Override
        public void drawDecor(Canvas canvas, Rect rectLeft, Rect rectRight, Paint paint) {
            // Fills the whole decor canvas with the white_10 colour.
            canvas.drawColor(context.getResources().getColor(R.color.white_10));
        }
    };

    // 滚动状态 0 表示静止
    private AbstractWheelPicker.SimpleWheelChangeListener roomListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            // Confirm is enabled only when all four wheels are idle; if the room wheel stops while
            // the toilet wheel still moves, it stays disabled.
            mRoomScrolling = (state != 0);
            mSureButton.setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int index, String data) {
            // Index 0 stores "1" and index 2 stores "3".
            mHouseTypeBean.setRoomString(index + 1 + "");
        }
    };
    private AbstractWheelPicker.SimpleWheelChangeListener livingListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            mLivingScrolling = (state != 0);
            mSureButton.setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int index, String data) {
            // Unlike room, the index is stored directly, so index 0 stores "0".
            mHouseTypeBean.setLivingString(index + "");
        }
    };
    private AbstractWheelPicker.SimpleWheelChangeListener kitchenListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            mKitchenScrolling = (state != 0);
            mSureButton.setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int index, String data) {
            mHouseTypeBean.setKitchenString(index + "");
        }
    };
    private AbstractWheelPicker.SimpleWheelChangeListener toiletListener = new AbstractWheelPicker.SimpleWheelChangeListener() {
        @Override
        public void onWheelScrollStateChanged(int state) {
            mToiletScrolling = (state != 0);
            mSureButton.setEnabled(!mRoomScrolling && !mLivingScrolling && !mKitchenScrolling && !mToiletScrolling);
        }

        @Override
        public void onWheelSelected(int index, String data) {
            mHouseTypeBean.setToiletString(index + "");
        }
    };

    /**
     * Replaces the callback given to the constructor; the confirm click reads whichever was set
     * last.
     */
    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback {
        void onSelected(HouseTypeBean houseTypeBean);
    }
}
