/*
 * Lets the user preview and save one of four font scales. onCreate inflates the layout and runs
 * initView, which hooks the slider and sets its starting position from the stored scale; then the
 * stored scale is applied to the two sample texts. Each slider result maps the position to a
 * scale, keeps it in mFontScale and resizes the samples. The right title button saves mFontScale
 * and restarts the main screen. mFontScale is first set inside matchDefaultPosition during
 * initView, then by every slider result.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.self.view.TextSizeSettingView;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 字体设置页
 */
@PageId("MyPage/SetPage/FontPage")
public class TextSizeSettingActivity extends BaseActivity {
    /**
     * These four scales correspond to slider positions 0 to 3.
     */
    private static final float FONT_SCALE_0 = 1.0f;
    private static final float FONT_SCALE_1 = 1.2f;
    private static final float FONT_SCALE_2 = 1.4f;
    private static final float FONT_SCALE_3 = 1.6f;
    private LinkTitleBar mTitleBar;
    private TextView mTvText1;
    private TextView mTvText2;
    private TextSizeSettingView mTextSizeSettingView;
    /**
     * Holds the scale that the right button will save; it is not persisted until that button is
     * pressed.
     */
    private float mFontScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_size_setting);
        initView();
        setTextSize(ConfigSpUtils.getFontScale());
    }

    private void initView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The listener is detached so a second tap cannot save again and start the main
                // screen a second time.
                mTitleBar.setOnRightClickListener(null);
                ConfigSpUtils.setFontScale(mFontScale);
                PlatformDigStatisticsManager.postFontSaveClicked(mFontScale);
                PlatformBusUtil.startMainActivityNewTask(TextSizeSettingActivity.this);
            }
        });

        mTvText1 = (TextView) findViewById(R.id.tv_text1);
        mTvText2 = (TextView) findViewById(R.id.tv_text2);
        mTextSizeSettingView = (TextSizeSettingView) findViewById(R.id.text_size_setting);
        mTextSizeSettingView.setOnPointResultListener(new TextSizeSettingView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                // Every slider position updates the scale to save and the preview at once.
                mFontScale = matchFontScale(position);
                setTextSize(mFontScale);
            }
        });
        // matchDefaultPosition also seeds mFontScale from storage, so saving without moving the
        // slider writes back the stored value. If the stored value matches none of the four
        // scales, the slider starts at 0 while mFontScale keeps the stored value until the slider
        // reports a position.
        mTextSizeSettingView.setDefaultPosition(matchDefaultPosition());
    }

    private void setTextSize(float scale) {
        // The samples use a 16dp base scaled by the factor; for example, 1.4 gives 22.4dp.
        float textSize = 16 * scale;
        mTvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mTvText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    private int matchDefaultPosition() {
        mFontScale = ConfigSpUtils.getFontScale();
        // The stored value is compared exactly against the same float constants it would have been
        // saved from; any other value falls back to position 0.
        if (mFontScale == FONT_SCALE_0) {
            return 0;
        } else if (mFontScale == FONT_SCALE_1) {
            return 1;
        } else if (mFontScale == FONT_SCALE_2) {
            return 2;
        } else if (mFontScale == FONT_SCALE_3) {
            return 3;
        } else {
            return 0;
        }
    }

    private float matchFontScale(int position) {
        float fontScale;
        // Positions outside 0 to 3 fall back to the 1.0 scale.
        switch (position) {
            case 0:
                fontScale = FONT_SCALE_0;
                break;
            case 1:
                fontScale = FONT_SCALE_1;
                break;
            case 2:
                fontScale = FONT_SCALE_2;
                break;
            case 3:
                fontScale = FONT_SCALE_3;
                break;
            default:
                fontScale = FONT_SCALE_0;
                break;
        }
        return fontScale;
    }
}
