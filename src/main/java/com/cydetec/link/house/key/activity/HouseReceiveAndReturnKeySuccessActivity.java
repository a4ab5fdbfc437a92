/*
 * Shows the success page after a key is borrowed or returned. start puts the result object into
 * the intent as JSON, along with a type and a flag. onCreate parses the JSON back; if that gives
 * null, it shows an error toast and closes. Otherwise it picks the borrow or the return texts by
 * type and fills the title, tip, house, holder, time and remark views. Both the record link and
 * the back key post RefreshKeyListEvent and set RESULT_OK before closing, so the screens behind
 * can reload their key lists.
 */
package com.cydetec.link.house.key.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.R;
import com.cydetec.link.house.event.RefreshKeyListEvent;
import com.cydetec.link.house.key.bean.KeyReceiveResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseReceiveAndReturnKeySuccessActivity extends BaseActivity {

    /**
     * Intent extra under which start stores the result object as JSON; onCreate reads it back into
     * the same class.
     */
    private static final String KEY_JSON = "jsonData";

    /**
     * Set to true by start, so onCreate can tell a start-launched page with type 0 from one opened
     * through another intent.
     */
    public static final String TYPE_FROM_ACT = "from_act";
    /**
     * 借钥匙成功页面
     */
    public static final int TYPE_BARROW = 1;
    /**
     * 还钥匙成功页面
     */
    public static final int TYPE_RETURN = 2;

    /**
     * Page mode, either TYPE_BARROW or TYPE_RETURN. Any other value leaves the layout's own texts
     * and makes the record link open nothing, though that link still posts the refresh event and
     * closes the page.
     */
    private int mType;

    /**
     * A null activity makes this a no-op. The type is stored as given, so a 0 passed here stays 0
     * in onCreate because the from_act flag is true.
     */
    public static void start(Activity activity, KeyReceiveResultVo.KeyReceiveVo houseBeanVo, int type) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, HouseReceiveAndReturnKeySuccessActivity.class);
        intent.putExtra(KEY_JSON, JsonTools.toJson(houseBeanVo));
        intent.putExtra("type", type);
        intent.putExtra(TYPE_FROM_ACT, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_receive_key_success);
        // When the parse gives null, the page shows a server error toast and finishes before any
        // view is touched.
        KeyReceiveResultVo.KeyReceiveVo houseBeanVo = JsonTools.fromJson(getIntent().getStringExtra(KEY_JSON), KeyReceiveResultVo.KeyReceiveVo.class);
        if (houseBeanVo == null) {
            ToastUtilWrapper.toast(R.string.error_server);
            finish();
            return;
        }

        // 未传类型且不是通过start打开时，按还钥匙页面处理
        mType = getIntent().getIntExtra("type", 0);
        // Example: an intent with no "type" extra and no from_act extra reads 0 and false, so
        // mType becomes TYPE_RETURN (2). The same 0 sent through start keeps mType at 0.
        if (mType == 0 && !getIntent().getBooleanExtra(TYPE_FROM_ACT, false)) {
            mType = TYPE_RETURN;
        }

        LinkTitleBar mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        TextView mTvDesc = (TextView) findViewById(R.id.tv_receive_success_tip);
        TextView mTvHouseDesc = (TextView) findViewById(R.id.tv_receive_house_name);
        TextView mTvHolder = (TextView) findViewById(R.id.tv_receive_user_name);
        TextView mTvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);
        TextView mTvSeeRecord = (TextView) findViewById(R.id.tv_see_receive_record);
        TextView mTvResultRemark = (TextView) findViewById(R.id.tv_result_remark);

        if (mType == HouseReceiveAndReturnKeySuccessActivity.TYPE_BARROW) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.house_key_barrow_success_title));
            mTvDesc.setText(UIUtils.getString(R.string.house_key_barrow_success_title_desc));
            mTvSeeRecord.setText(UIUtils.getString(R.string.house_key_see_barrow_record));

            // The house name is put into a format string and rendered as HTML, so markup in that
            // resource string takes effect.
            UIUtils.setTextFromHtml(mTvHouseDesc, UIUtils.getString(R.string.house_key_success_house_desc, houseBeanVo.houseResblock));
            mTvHolder.setText(houseBeanVo.keyHolderName);
            mTvHolder.setText(UIUtils.getString(R.string.house_key_success_holder_name, houseBeanVo.keyHolderName));
            mTvReceiveTime.setText(UIUtils.getString(R.string.house_key_receive_time, houseBeanVo.receiveTime));
            // Both modes show the same borrowRemark field in the remark view.
            UIUtils.setTextFromHtmlEmptyGone(mTvResultRemark, houseBeanVo.borrowRemark);
        } else if (mType == HouseReceiveAndReturnKeySuccessActivity.TYPE_RETURN) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.house_key_return_success_title));
            mTvDesc.setText(UIUtils.getString(R.string.house_key_return_success_title_desc));
            mTvSeeRecord.setText(UIUtils.getString(R.string.house_key_see_return_record));

            UIUtils.setTextFromHtml(mTvHouseDesc, UIUtils.getString(R.string.house_return_key_success_house_desc, houseBeanVo.houseResblock));
            mTvHolder.setText(houseBeanVo.keyHolderName);
            mTvHolder.setText(UIUtils.getString(R.string.house_key_return_success_holder_name, houseBeanVo.keyHolderName));
            mTvReceiveTime.setText(UIUtils.getString(R.string.house_key_return_time, houseBeanVo.receiveTime));
            UIUtils.setTextFromHtmlEmptyGone(mTvResultRemark, houseBeanVo.borrowRemark);
        }

        mTvSeeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is swallowed and nothing below
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The record page gets 0 for the borrow mode and 1 for the return mode.
                if (mType == HouseReceiveAndReturnKeySuccessActivity.TYPE_BARROW) {
                    HouseKeyReceiveRecordActivity.start(HouseReceiveAndReturnKeySuccessActivity.this, 0);
                } else if (mType == HouseReceiveAndReturnKeySuccessActivity.TYPE_RETURN) {
                    HouseKeyReceiveRecordActivity.start(HouseReceiveAndReturnKeySuccessActivity.this, 1);
                }
                // The refresh event and RESULT_OK are sent on this way out, as in onBackPressed,
                // so every exit from the page triggers a key list reload.
                PluginEventBusUtil.post(new RefreshKeyListEvent());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same event and result as the record link, so leaving with the back key also reloads the
        // key lists.
        PluginEventBusUtil.post(new RefreshKeyListEvent());
        setResult(RESULT_OK);
        finish();
    }
}
