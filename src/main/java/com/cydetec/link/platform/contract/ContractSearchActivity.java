/*
 * Runs a search screen over contract lists and audit lists, keeping a short search history for
 * each tab position. The caller passes parallel lists of tag keys and display names plus a
 * selected index. That index picks the tag, which in turn picks the API call and the adapter, and
 * it also keys the saved history. A search starts from the keyboard search action, a history tap
 * or a type change, and all three end in goToSearch. goToSearch records the key, requests results
 * and swaps the ListView adapter. mListShowState and the presence of the footer row track whether
 * history or results are on screen.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.HistorySharePreference;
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
import com.cydetec.link.platform.contract.adapter.AuditListAdapter;
import com.cydetec.link.platform.contract.adapter.ContractListAdapter;
import com.cydetec.link.platform.contract.adapter.HistoryAdapter;
import com.cydetec.link.platform.contract.model.AuditContractVo;
import com.cydetec.link.platform.contract.model.ContractVo;
import com.cydetec.link.platform.flutter.PlatformFlutterInterceptor;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * init reads both lists and the index straight from the intent, so the launching intent must carry
 * all three extras as startActivity sets them.
 */
public class ContractSearchActivity extends BaseActivity {

    /**
     * Extra keys. TAG_LIST holds tag keys such as "contract", "wait" or "finish", and NAME_LIST
     * holds the display names. Both are read at the same mRecordIndex.
     */
    public static final  String TAG_INDEX = "tag_index";
    public static final  String TAG_LIST  = "tag_list";
    public static final  String NAME_LIST = "name_list";
    /**
     * History is keyed by tab position, not by tag. Index 1 reads and writes "contract_history_1",
     * so each position keeps a separate list.
     */
    private static final String KEY       = "contract_history_";

    /**
     * Values for mListShowState. Its starting value of -1 matches none of them, so the first
     * showHistory(false) is not skipped.
     */
    private final static int SHOW_STATE_CONCTRACT = 0;
    private final static int SHOW_STATE_AUDIT     = 1;
    private final static int SHOW_STATE_HISTROY   = 2;

    /**
     * Preferences name passed to every HistorySharePreference call here.
     */
    private static final String SP_NAME = "platform";

    private ContractListAdapter mContractListAdapter;
    private AuditListAdapter    mAuditListAdapter;
    private LinearLayout        mLeftLayout;
    private TextView            mCancel;
    private TextView            mTagSelection;
    private ImageView           mClear;
    private EditText            mEditText;
    private ListView            mListView;
    private HistoryAdapter      mHistoryAdapter;
    private ProgressLayout      mProgressLayout;
    private ArrayList<String>   mKeyList;
    private ArrayList<String>   mNameList;

    /**
     * Footer row shown under the history list; tapping it clears the history for the current
     * index.
     */
    private RelativeLayout mFootView;

    /**
     * Position into both mKeyList and mNameList. It changes only when an item is picked in the
     * type popup.
     */
    private int mRecordIndex;

    private int mListShowState = -1;

    /**
     * Null context or an empty list shows an error toast and starts nothing. The index is passed
     * through as is, so callers must give one that is valid for both lists.
     */
    public static void startActivity(Context context, int index, ArrayList<String> tagList,
                                     ArrayList<String> nameList) {
        if (context == null || CollectionUtil.isEmpty(tagList) || CollectionUtil.isEmpty(nameList)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }
        Intent intent = new Intent(context, ContractSearchActivity.class);
        intent.putExtra(TAG_INDEX, index);
        intent.putStringArrayListExtra(TAG_LIST, tagList);
        intent.putStringArrayListExtra(NAME_LIST, nameList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bindView finds the views, init fills them from the extras, and initEvent
        // attaches the listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindView();
        init();
        initEvent();
    }

    private void bindView() {
        mLeftLayout = (LinearLayout) findViewById(R.id.ll_type);
        mEditText = (EditText) findViewById(R.id.et_search_key);
        mClear = (ImageView) findViewById(R.id.iv_clear);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mListView = (ListView) findViewById(R.id.lv_search_result);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mTagSelection = (TextView) findViewById(R.id.tv_type);
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends handling before the type popup
                // opens; the other click handlers use the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onTypeClick();
            }
        });
    }

    private void init() {
        mKeyList = getIntent().getStringArrayListExtra(TAG_LIST);
        mNameList = getIntent().getStringArrayListExtra(NAME_LIST);
        mRecordIndex = getIntent().getIntExtra(TAG_INDEX, 0);
        // The tag decides the hint: "finish" gets pl_hint and every other tag gets pl_hint_wait.
        String tag = mKeyList.get(mRecordIndex);
        switch (tag) {
            case "finish":
                mEditText.setHint(getResources().getString(R.string.pl_hint));
                break;
            default:
                mEditText.setHint(getResources().getString(R.string.pl_hint_wait));
                break;
        }
        // With a single name there is nothing to switch to, so the type selector is hidden.
        if (mNameList.size() == 1) {
            mLeftLayout.setVisibility(View.GONE);
        }else {
            mTagSelection.setText(mNameList.get(mRecordIndex));
        }
        mContractListAdapter = new ContractListAdapter(this);
        // The audit adapter starts with the initial tag, even "contract". onTypeClick updates it
        // later only for "finish" or "wait".
        mAuditListAdapter = new AuditListAdapter(this, mKeyList.get(mRecordIndex));
        mHistoryAdapter = new HistoryAdapter(this);
        mFootView = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.activity_search_item_footview, null);
        // Sets the history limit to 5 through a static call, before the first history read.
        HistorySharePreference.setLimit(5);
        // Shows the saved history on open. This is not skipped, because mListShowState is still
        // -1.
        showHistory(false);
    }

    /**
     * Maps the three known tag keys to fixed title strings; any other tag leaves the text as it
     * is.
     */
    private void setTagTitle(String type) {
        switch (type) {
            case "contract":
                mTagSelection.setText(R.string.pl_contract_list);
                break;
            case "wait":
                mTagSelection.setText(R.string.pl_wait_audit);
                break;
            case "finish":
                mTagSelection.setText(R.string.pl_audit_finish);
                break;
            default:
                break;
        }
    }

    private void onTypeClick() {
        // The popup lists mNameList with the current index marked, and reports the picked index
        // and its name.
        PopWindowUtils.showSearchTypePopwindow(this, mLeftLayout, mNameList, mRecordIndex,
                new PopWindowUtils.PopWindowItemClickListener() {
                    @Override
                    public void onItemClick(int index, String name) {
                        mRecordIndex = index;
                        mTagSelection.setText(name);
                        String tag = mKeyList.get(mRecordIndex);
                        // Only "finish" and "wait" are passed to the audit adapter. Other tags go
                        // through the contract branch or the default branch of goToSearch. The
                        // search runs again at once with the current text, trimmed as the IME path
                        // trims it.
                        if (TextUtils.equals(tag, "finish") || TextUtils.equals(tag, "wait")) {
                            mAuditListAdapter.updateType(tag);
                        }
                        goToSearch(StringUtil.trim(mEditText.getText().toString()));
                    }
                });
    }

    private void initEvent() {
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Tapping the field returns to history unless history is already showing.
                showHistory(false);
            }
        });

        // Searching starts only from the keyboard search action; typing alone never sends a
        // request.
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
                // Empty text hides the clear icon with INVISIBLE, which keeps its space in the
                // layout, and goes back to history.
                if (s.length() == 0) {
                    mClear.setVisibility(View.INVISIBLE);
                    showHistory(false);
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
                // Setting empty text triggers afterTextChanged, which hides this icon and shows
                // history.
                mEditText.setText("");
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The keyboard is hidden before finish so it does not stay up over the previous
                // screen.
                UIUtils.hideInputWindow(ContractSearchActivity.this);
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // A footer is present only while history is showing, since showHistory adds it and
                // a search removes it. So the footer count is what tells history taps
                // apart from result taps.
                if (mListView.getFooterViewsCount() > 0) {
                    if (view == mFootView) {
                        // Clears the current index's history and then forces a reload with
                        // refresh=true. A plain call would return early, since the state is
                        // already history. The empty list then removes the footer.
                        HistorySharePreference.clearAllHistory(SP_NAME, KEY + mRecordIndex);
                        showHistory(true);
                    } else {
                        // With no header, the position of a history row equals its index in
                        // mHistoryAdapter.
                        String searchKey = mHistoryAdapter.getItem(position);
                        // Setting the text shows the clear icon, since the text is now non-empty.
                        mEditText.setText(searchKey);
                        goToSearch(searchKey);
                        mListView.removeFooterView(mFootView);
                    }
                } else if (mListView.getAdapter() == mAuditListAdapter) {
                    // Rows with an empty detailUrl do nothing when tapped.
                    String url = mAuditListAdapter.getItem(position).detailUrl;
                    if (!TextUtils.isEmpty(url)) {
                        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(ContractSearchActivity.this,
                                url, null);
                    }
                } else if (mListView.getAdapter() == mContractListAdapter) {
                    // The contract id is handed to the Flutter route; rows with an empty id do
                    // nothing.
                    String contractId = mContractListAdapter.getItem(position).id;
                    if (!TextUtils.isEmpty(contractId)) {
                        PlatformFlutterInterceptor.startContractDetailActivity(contractId);
                    }
                }
            }
        });
    }

    /**
     * Returning false lets the editor go on with its default handling after the search starts.
     */
    private TextView.OnEditorActionListener mSearchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming turns whitespace-only input into an empty key, which goToSearch handles
                // as empty.
                String searchKey = StringUtil.trim(mEditText.getText().toString());
                goToSearch(searchKey);
            }
            return false;
        }
    };

    private void goToSearch(final String searchKey) {
        // An empty key forces history back on screen and shows the current hint text as a toast
        // prompt.
        if(TextUtils.isEmpty(searchKey)){
            showHistory(true);
            ToastUtilWrapper.toast(mEditText.getHint().toString());
            return;
        }
        // The footer is removed before results load, so the item-click footer check treats later
        // taps as result taps.
        mListView.removeFooterView(mFootView);
        mProgressLayout.showLoading();
        // The key is stored before the request is sent, so it stays in history even if the request
        // fails.
        HistorySharePreference.addSearchHistory(SP_NAME, KEY + mRecordIndex, searchKey, String.class);
        String tag = mKeyList.get(mRecordIndex);
        // Only "contract" uses getContractList. Every other tag falls to the default branch and
        // the audit API.
        switch (tag) {
            case "contract":
                ContractApi contractApi = ServiceGenerator.createService(ContractApi.class);
                // Each search sends one request with the fixed values 0 and 20, and this screen
                // issues no later request for more results.
                lifeCycle(contractApi.getContractList(new HashMap<String, String>(),
                        searchKey, 0, 20))
                        .enqueue(new LinkCallbackAdapter<Result<ListVo<ContractVo>>>(this) {
                            @Override
                            public void onResponse(Result<ListVo<ContractVo>> result,
                                                   Response<?> raw, Throwable error) {
                                // The super call runs first, and the dataCorrect field is read
                                // after it.
                                super.onResponse(result, raw, error);
                                // The state leaves history whatever the outcome, so a later tap on
                                // the field shows history again.
                                mListShowState = SHOW_STATE_CONCTRACT;
                                if (dataCorrect) {
                                    // A null or empty list shows the none state and a no-match
                                    // toast. The adapter is not swapped, so the ListView keeps
                                    // whatever adapter it had before.
                                    if (result.data.voList != null && result.data.voList.size() > 0) {
                                        loadContractList(result.data.voList);
                                        mProgressLayout.showContent();
                                    } else {
                                        mProgressLayout.showNone();
                                        ToastUtilWrapper.toast(R.string.no_match_data);
                                    }
                                }else {
                                    mProgressLayout.showNone();
                                }
                            }
                        });
                break;
            default:
                // The hint follows the tag: the "finish" text for "finish", the "wait" text otherwise.
                mEditText.setHint(getResources().getString(TextUtils.equals(tag, "finish")
                        ? R.string.pl_hint : R.string.pl_hint_wait));
                ContractApi contractApi1 = ServiceGenerator.createService(ContractApi.class);
                // The current tag is sent as the first argument, so "wait" and "finish" query
                // different audit lists.
                lifeCycle(contractApi1.getAuditContractList(mKeyList.get(mRecordIndex), new HashMap<String, String>(),
                        searchKey, 0, 20))
                        .enqueue(new LinkCallbackAdapter<Result<ListVo<AuditContractVo>>>(this) {
                            @Override
                            public void onResponse(Result<ListVo<AuditContractVo>> result,
                                                   Response<?> raw, Throwable error) {
                                super.onResponse(result, raw, error);
                                // Set before the result is checked, as in the contract branch.
                                mListShowState = SHOW_STATE_AUDIT;
                                if (dataCorrect) {
                                    // The same three outcomes as the contract branch: rows, none
                                    // with a toast, or none alone when dataCorrect is false.
                                    if (result.data.voList != null && result.data.voList.size() > 0) {
                                        loadAuditList(result.data.voList);
                                        mProgressLayout.showContent();
                                    } else {
                                        mProgressLayout.showNone();
                                        ToastUtilWrapper.toast(R.string.no_match_data);
                                    }
                                }else {
                                    mProgressLayout.showNone();
                                }
                            }
                        });
                break;
        }
    }

    private void loadContractList(List<ContractVo> list) {
        // The adapter is swapped before the data is set. This lets the item-click handler tell
        // result types apart by the adapter alone.
        mListView.setAdapter(mContractListAdapter);
        mContractListAdapter.setDatas(list);
        mContractListAdapter.notifyDataSetChanged();
    }

    private void loadAuditList(List<AuditContractVo> list) {
        // The audit adapter keeps the type it was last given by updateType, so rows follow the
        // current tag.
        mListView.setAdapter(mAuditListAdapter);
        mAuditListAdapter.setDatas(list);
        mAuditListAdapter.notifyDataSetChanged();
    }

    /**
     * With refresh false, the call returns early when history is already showing. With refresh
     * true, it always reloads, as after clearing or after an empty search.
     */
    private void showHistory(boolean refresh) {
        if (!refresh) {
            if (mListShowState == SHOW_STATE_HISTROY) {
                return;
            }
        }
        mProgressLayout.showContent();
        mListShowState = SHOW_STATE_HISTROY;
        List<String> list = HistorySharePreference.getSearchHistory(SP_NAME, KEY + mRecordIndex, String.class);
        // Only a non-null empty list removes the footer; a null or non-empty list keeps the footer
        // or adds it.
        if (list != null && list.size() == 0) {
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mFootView);
            }
        } else {
            // The count check adds the footer at most once, since addFooterView would add a second
            // copy.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFootView);
            }
        }
        // The history adapter is set after the footer change, and its data is replaced with the
        // list just read.
        mListView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setDatas(list);
        mHistoryAdapter.notifyDataSetChanged();
    }
}
