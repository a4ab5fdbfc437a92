/*
 * Lets the user search for an accompanying agent and returns the chosen one to the caller. The
 * text in the search field becomes mKeyWord, and onRefresh reloads the list through getLinkCall
 * with that keyword. The clear button empties both the field and the keyword before reloading.
 * Tapping an agent finishes the screen with RESULT_OK, carrying the agent plus the "id" extra it
 * was opened with.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.AccompanyListAdapter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;

public class CustomerAddAccompanyActivity extends BaseHttpCallListActivity<AgentInfoVo, ListVo<AgentInfoVo>> {
    private EditText mEtSearch;


    private String mKeyWord;
    private String mHouseId;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_activity_add_accompany;
    }

    @Override
    protected void initView(View view) {
        mEtSearch = findViewById(R.id.et_search);
        super.initView(view);

        // This id is only echoed back in the result, so the caller can tell which house the chosen
        // agent belongs to.
        mHouseId = getIntent().getStringExtra("id");

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // A search runs on the keyboard's Send or Done action, or on an Enter key-down.
                // Returning false leaves the editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND // 按下键盘“发送”
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    mKeyWord = textView.getText().toString();
                    onRefresh();
                }
                return false;
            }
        });

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and nothing is
                // cleared.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mEtSearch.setText("");
                mKeyWord = "";
                onRefresh();
            }
        });
    }

    @Override
    protected BaseDataAdapter<AgentInfoVo> createAdapter() {
        return new AccompanyListAdapter(this);
    }

    @Override
    protected HttpCall<Result<ListVo<AgentInfoVo>>> getLinkCall(int page, int pageSize) {
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        return api.getAccompany(mKeyWord);
    }

    @Override
    protected void onItemClick(View view, int position, AgentInfoVo data) {
        // The result holds the house id under "id" and the chosen agent under "data".
        Intent intent = new Intent();
        intent.putExtra("id", mHouseId);
        intent.putExtra("data", (Serializable) data);
        setResult(RESULT_OK, intent);
        finish();

    }
}
