/*
 * Keyword search screen for second-hand audit contracts. Callers start it through startActivity
 * with two parallel lists, tag keys and their display names, plus a preselected position. onCreate
 * reads these extras, binds the views, and then wires the listeners. A search runs either from the
 * keyboard's search action or from picking a tag in the pop-up. Both paths go through goToSearch,
 * which requests one page of results and loads them into the shared adapter. mRecordIndex is the
 * chosen tag's position and indexes both lists, so the lists must line up position by position.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.popwindow.PopWindowUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.adapter.SecondhandAuditContractListAdapter;
import com.cydetec.link.platform.contract.model.SecondhandAuditVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ContractSecondhandAuditSearchActivity extends BaseActivity {

    /**
     * Extra keys shared by startActivity and initData: TAG_LIST carries the tag keys sent to the
     * server, NAME_LIST their display names, and TAG_INDEX the position selected at launch.
     */
    public static final String TAG_LIST = "tag_list";
    public static final String NAME_LIST = "name_list";
    public static final String TAG_INDEX = "tag_index";
    private static final String SP_NAME = "platform";
    private static final String KEY = "contract_secondhand_audit_history_";

    private EditText mEditText;
    private ImageView mClear;
    private TextView mCancel;
    private ListView mListView;
    private ProgressLayout mProgressLayout;
    private LinearLayout mLeftLayout;
    private TextView mTagSelection;
    private SecondhandAuditContractListAdapter mAdapter;
    /**
     * The two lists are parallel: the name at position i is shown for the key at position i.
     * mRecordIndex is the current position in both.
     */
    private ArrayList<String> mNameList;
    private ArrayList<String> mKeyList;
    private int mRecordIndex;

    /**
     * 合同审核类型
     * @param context
     * @param selPosition 选中的缓存
     * @param tagList 所有的tag
     * @param nameList 所有的tag的名称
     */
    public static void startActivity(Context context, int selPosition, ArrayList<String> tagList,
                                     ArrayList<String> nameList) {
        // The screen does not open, and a toast is shown instead, when there is no context or
        // CollectionUtil reports either list as empty.
        if (context == null || CollectionUtil.isEmpty(tagList) || CollectionUtil.isEmpty(nameList)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }
        Intent intent = new Intent(context, ContractSecondhandAuditSearchActivity.class);
        intent.putExtra(TAG_INDEX, selPosition);
        intent.putStringArrayListExtra(TAG_LIST, tagList);
        intent.putStringArrayListExtra(NAME_LIST, nameList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_secondhand_audit_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initView reads mNameList and mRecordIndex, so initData must run
        // first, and initEvent attaches listeners to views that initView looks up.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        mKeyList = getIntent().getStringArrayListExtra(TAG_LIST);
        mNameList = getIntent().getStringArrayListExtra(NAME_LIST);

        // Missing lists become empty lists, so later size() and get() calls work on a real list. A
        // missing index falls back to 0.
        if (mKeyList == null) {
            mKeyList = new ArrayList<>();
        }

        if (mNameList == null) {
            mNameList = new ArrayList<>();
        }
        mRecordIndex = getIntent().getIntExtra(TAG_INDEX, 0);
    }

    private void initView() {
        mLeftLayout = (LinearLayout) findViewById(R.id.ll_type);
        mEditText = (EditText) findViewById(R.id.et_search_key);
        mEditText.setHint(getResources().getString(R.string.pl_contract_secondhand_audit_hint));
        mClear = (ImageView) findViewById(R.id.iv_clear);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mListView = (ListView) findViewById(R.id.lv_search_result);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mTagSelection = (TextView) findViewById(R.id.tv_type);

        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onTypeClick();
            }
        });
        // With only one tag there is nothing to choose, so the selector is hidden. Otherwise it
        // shows the name at the preselected position; for example, names [A, B] with index 1 show
        // B.
        if (mNameList.size() == 1) {
            mLeftLayout
                    .setVisibility(View.GONE);
        } else {
            CharSequence tagName = mNameList.get(mRecordIndex);
            SensitiveDataMonitor.monitor(tagName);
            mTagSelection.setText(tagName);
        }

        mAdapter = new SecondhandAuditContractListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void onTypeClick() {
        // Shows the names as a pop-up anchored to the selector, with the current position marked.
        // The position the callback returns indexes mKeyList as well as the names.
        PopWindowUtils.showSearchTypePopwindow(this, mLeftLayout,
                mNameList, mRecordIndex,
                new PopWindowUtils.PopWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position, String name) {
                        // The choice is stored before searching, so later keyboard searches also
                        // use the newly picked tag.
                        mRecordIndex = position;
                        SensitiveDataMonitor.monitor(name);
                        mTagSelection.setText(name);
                        // Picking a tag searches at once with the trimmed text; an empty box only
                        // shows the hint as a toast.
                        goToSearch(mKeyList.get(position), StringUtil.trim(mEditText.getText().toString()));
                    }
                });
    }

    private void initEvent() {
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click is only reported to analytics. Unlike the other listeners, its return
                // value is ignored here.
                AnalyticsEventsBridge.onViewClick(v, this);
            }
        });
        mEditText.setOnEditorActionListener(mSearchEditorListener);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text. INVISIBLE keeps its layout space,
                // so the field does not shift.
                if (s.length() == 0) {
                    mClear.setVisibility(View.INVISIBLE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Setting empty text fires afterTextChanged, which hides the clear icon again.
                mEditText.setText("");
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Hides the soft keyboard before the screen closes.
                UIUtils.hideInputWindow(ContractSecondhandAuditSearchActivity.this);
                ContractSecondhandAuditSearchActivity.this.finish();
            }
        });
    }

    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int keyCode,
                                      KeyEvent event) {
            // Only the search action starts a query. Empty or whitespace-only input is ignored
            // here without a toast. The index is checked against mKeyList's size before the key is
            // read.
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                String keys = StringUtil.trim(mEditText.getText().toString());
                if (!TextUtils.isEmpty(keys)) {
                    if (mRecordIndex < mKeyList.size()) {
                        goToSearch(mKeyList.get(mRecordIndex), keys);
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    };

    /**
     *
     * @param tagKey tag的值
     * @param keys 查询的关键字
     */
    private void goToSearch(String tagKey, String keys) {
        // An empty keyword shows the field's own hint as a toast and sends no request.
        if (TextUtils.isEmpty(keys)) {
            ToastUtilWrapper.toast(mEditText.getHint().toString());
            return;
        }

        // The time range and status filters are sent empty, with page 0 and size 20, so only the
        // first 20 matches are fetched and there is no paging on this screen.
        mProgressLayout.showLoading();
        //关键字搜索
        ServiceGenerator.createService(ContractApi.class)
                .getSecondhandAuditList(keys,tagKey,"","",0,20)
                .enqueue(new LinkCallbackAdapter<Result<ListVo<SecondhandAuditVo>>>(ContractSecondhandAuditSearchActivity.this) {

                    @Override
                    public void onResponse(Result<ListVo<SecondhandAuditVo>> response, Response<?> originalResponse, Throwable t) {
                        // The base adapter's onResponse runs first. dataCorrect, a field inherited
                        // from LinkCallbackAdapter, is read afterwards.
                        super.onResponse(response, originalResponse, t);
                        if (dataCorrect) {
                            // A null or empty result shows the empty state plus a no-match toast.
                            // The else branch shows the empty state with no toast.
                            if (response.data.voList == null || response.data.voList.size() <=0 ) {
                                mProgressLayout.showNone();
                                ToastUtilWrapper.toast(R.string.no_match_data);
                                return;
                            }

                            mProgressLayout.showContent();
                            loadContractList(response.data.voList);
                        } else {
                            mProgressLayout.showNone();
                        }
                    }
                });
    }

    private void loadContractList(List<SecondhandAuditVo> data) {
        if (mAdapter != null) {
            // Replaces the adapter's data and redraws the list.
            mAdapter.setDatas(data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
