/*
 * Lets the user turn automatic replies on or off, pick a delay of 1 to 10 minutes and edit a reply
 * text of up to 70 characters, then saves all three. onCreate reads the stored values from
 * PersonalConfigSP into fields. The click, check and text-watch handlers then change only those
 * fields and the views. When the title bar's right button is pressed, the text is checked by
 * saveAutoReplyContent, and on success savePushSetting writes the fields back to PersonalConfigSP
 * and sends them to the server with the stored sound and vibration switches.
 */
package com.cydetec.link.platform.self;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 *自动回复
 */
public class AutoReplyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Character limit for the reply text, used both in the "n/70" counter and in the length check
     * in saveAutoReplyContent.
     */
    private static final int TOTAL_NUM = 70;
    private LinkTitleBar mLinkTitleBar;
    private ImageView btn_sub_min;
    private ImageView btn_add_min;
    private TextView tv_auto_reply_min;
    private CheckBox cb_reply;
    private TextView btn_edit;
    private TextView tv_num;
    private EditText et_reply_content;
    private LinearLayout ll_auto_reply;
    /**
     * Reply text as last accepted by saveAutoReplyContent or loaded from storage; the edit box can
     * hold newer text that has not been accepted yet.
     */
    private String mAutoReplyContent;
    /**
     * Delay in minutes, changed in steps of one by the plus and minus buttons.
     */
    private int mAutoReplyTime;
    private boolean mIsAutoReply; // 是否自动回复
    /**
     * Toggled by the edit button; while it is true, the next press of that button must pass
     * saveAutoReplyContent before edit mode ends.
     */
    private boolean mIsCanEdit = false; // 是否可编辑
    /**
     * Kept so onDestroy can cancel a save request that is still pending.
     */
    private HttpCall<Result> mPushSettingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_auto_reply);
        bindView();
        // The stored values must be loaded before initView, which renders them.
        mAutoReplyTime = PersonalConfigSP.getInstance().getAutoReplyTime();
        mAutoReplyContent = PersonalConfigSP.getInstance().getAutoReplyContent();
        mIsAutoReply = PersonalConfigSP.getInstance().getAutoReplySwitcher();
        initView();
    }

    private void bindView() {
        mLinkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        ll_auto_reply = (LinearLayout) findViewById(R.id.ll_auto_reply);
        cb_reply = (CheckBox) findViewById(R.id.cb_reply);
        btn_add_min = (ImageView) findViewById(R.id.btn_add_min);
        btn_sub_min = (ImageView) findViewById(R.id.btn_sub_min);
        tv_auto_reply_min = (TextView) findViewById(R.id.tv_auto_reply_min);
        btn_edit = (TextView) findViewById(R.id.btn_edit);
        tv_num = (TextView) findViewById(R.id.tv_num);
        et_reply_content = (EditText) findViewById(R.id.et_reply_content);
    }

    private void initView() {
        // This runs before the text watcher is added at the end of initView, so initReplyData sets
        // the counter itself.
        initReplyData(mAutoReplyTime, mAutoReplyContent);
        ll_auto_reply.setVisibility(mIsAutoReply ? View.VISIBLE : View.GONE);
        btn_edit.setOnClickListener(this);
        btn_sub_min.setOnClickListener(this);
        btn_add_min.setOnClickListener(this);
        mLinkTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is not handled further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Saving to storage and to the server happens only when the text passes
                // saveAutoReplyContent, which checks the text box even if edit mode was never
                // entered.
                if (saveAutoReplyContent()) {  // 点击右上角完成的时候会弹出Toast
                    savePushSetting();
                }
            }
        });
        cb_reply.setOnCheckedChangeListener(this);
        // The listener is attached first, so if this changes the box from its layout state,
        // onCheckedChanged also updates mIsAutoReply and the panel visibility.
        cb_reply.setChecked(PersonalConfigSP.getInstance().getAutoReplySwitcher());
        et_reply_content.addTextChangedListener(mReplyContentWatcher);
    }

    private void initReplyData(int time, String replyContent) {
        updateReplyMin(time);
        updateReplyContent(replyContent);
        // The counter shows the untrimmed length, e.g. "12/70" for a 12-character text.
        tv_num.setText(et_reply_content.getText().toString().length() + "/" + TOTAL_NUM);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_add_min) {
            // 最大10分钟
            if (mAutoReplyTime < 10) {
                // The time only goes up while it is below 10, so at 10 a press leaves both the
                // field and the label unchanged.
                mAutoReplyTime = mAutoReplyTime + 1;
                updateReplyMin(mAutoReplyTime);
            }
        } else if (id == R.id.btn_sub_min) {
            // 最小1分钟
            if (mAutoReplyTime > 1) {
                // The time only goes down while it is above 1, e.g. 2 becomes 1 and a further
                // press does nothing.
                mAutoReplyTime = mAutoReplyTime - 1;
                updateReplyMin(mAutoReplyTime);
            }
        } else if (id == R.id.btn_edit) {
            setReplyContent();
        }
    }

    private void setReplyContent() {
        // Leaving edit mode requires a successful save, so text over the limit keeps the box
        // editable for shortening. Entering edit mode skips this check.
        if (mIsCanEdit && !saveAutoReplyContent()) {
            return;
        }
        mIsCanEdit = !mIsCanEdit;
        updateEditBtn(mIsCanEdit);
    }

    private void updateEditBtn(boolean isCanEdit) {
        et_reply_content.setEnabled(isCanEdit);
        btn_edit.setText(getString(isCanEdit ? R.string.finish : R.string.modify));
    }

    /**
     * Returns true once mAutoReplyContent has been updated, and false only when the text exceeds
     * TOTAL_NUM.
     */
    private boolean saveAutoReplyContent() {
        // Empty or whitespace-only text falls back to the default reply string, which is also
        // written back into the edit box.
        if (StringUtil.isEmpty(StringUtil.trim(et_reply_content.getText().toString()))) {
            mAutoReplyContent = getString(R.string.chat_reply_content_default);
            updateReplyContent(mAutoReplyContent);
            return true;
        }
        // 修改 大于总数
        if (et_reply_content.getText().toString().length() > TOTAL_NUM) {
            ToastUtilWrapper.toast(R.string.text_beyond_limit);
            return false;
        }
        // Only the trimmed text is kept, while the edit box keeps the spacing the user typed.
        mAutoReplyContent = StringUtil.trim(et_reply_content.getText().toString());
        return true;
    }


    private void updateReplyContent(String replyContent) {
        et_reply_content.setText(replyContent);
    }

    private void updateReplyMin(int time) {
        // Formats through the minute_unit string resource, with the number as its argument.
        tv_auto_reply_min.setText(getString(R.string.minute_unit, time));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
            return;
        }
        if (buttonView.getId() == R.id.cb_reply) {
            // Only the field and the panel visibility change here; storage is updated later by
            // savePushSetting.
            mIsAutoReply = isChecked;
            ll_auto_reply.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

    }


    TextWatcher mReplyContentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including setText from updateReplyContent once the watcher is
            // attached, so the counter also follows text set by code.
            tv_num.setText(s.toString().length() + "/" + TOTAL_NUM);
        }
    };

    /**
     * 自动回复设置
     */
    private void savePushSetting() {
        // Sound and vibration are not edited on this screen, but the request sends them as stored
        // so the server gets the full push setting.
        boolean vibrateValue = PersonalConfigSP.getInstance().getVibrateSwitcher();
        boolean soundValue = PersonalConfigSP.getInstance().getSoundSwitcher();
        // Local storage is written before the request and is not reverted if the server call
        // fails.
        PersonalConfigSP.getInstance().setAutoReplySwitcher(mIsAutoReply);
        PersonalConfigSP.getInstance().setAutoReplyTime(mAutoReplyTime);
        PersonalConfigSP.getInstance().setAutoReplyContent(mAutoReplyContent);

        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        UserApi service = ServiceGenerator.createService(UserApi.class);
        mPushSettingCall = service.setPushSetting(soundValue, vibrateValue, mIsAutoReply, mAutoReplyContent, mAutoReplyTime);

        mPushSettingCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                // The progress bar is dismissed on every response, and the success toast appears
                // only when the base adapter marks the data as correct.
                progressBar.dismiss();
                if (super.dataCorrect) {
                    ToastUtilWrapper.toast(R.string.save_setting_success);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPushSettingCall != null) {
            // Stops a save that is still pending when the screen closes.
            mPushSettingCall.cancel();
        }
    }
}
