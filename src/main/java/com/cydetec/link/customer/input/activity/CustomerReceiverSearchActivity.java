/*
 * Shows a broker search screen and returns the broker the user picks to recommend to.
 * startForResult passes a FetchRecommendBrokerVo as the "data" extra, and onCreate reads it back.
 * Each search writes the keyword into that same object, turns it into JSON, passes the JSON
 * through CustomerInputUtil.correctHoder and sends it to getRecommendBroker. A non-empty result
 * replaces the adapter's rows, and an empty one swaps the list for the "none" layout. Tapping a
 * row opens a confirm dialog, and confirming finishes with RESULT_OK and the broker's id.
 */
package com.cydetec.link.customer.input.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.adapter.CustomerReceiverListAdapter;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 搜索推荐经纪人
 */
public class CustomerReceiverSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code the caller should match in onActivityResult to pick up the "id" extra.
     */
    public static final int REQUEST_CODE = 0x149C;

    private View mBtnClear;
    private ViewGroup mLayoutNone;
    private EditText mSearchEditText;
    private ListView mListView;
    private CustomerReceiverListAdapter mAdapter;//经纪人用户列表适配器
    /**
     * Search request read from the launching intent; every search overwrites only its keyword, so
     * its other fields are sent unchanged each time.
     */
    private FetchRecommendBrokerVo mFetchBrokerVo;

    /**
     * Does nothing when either argument is null, so the screen never opens without a request
     * object; onCreate reads the object back with getSerializableExtra.
     */
    public static void startForResult(Activity activity, FetchRecommendBrokerVo vo) {
        if (activity == null || vo == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomerReceiverSearchActivity.class);
        intent.putExtra("data", vo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_receiver_search_activity);
        mFetchBrokerVo = (FetchRecommendBrokerVo) getIntent().getSerializableExtra("data");
        // Built before initView, because initView attaches it to the list.
        mAdapter = new CustomerReceiverListAdapter(this);
        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_broker_sug);
        mLayoutNone = (ViewGroup) findViewById(R.id.ll_error);
        mSearchEditText = ((EditText) findViewById(R.id.et_search_key));
        mBtnClear = findViewById(R.id.iv_clear);
        mBtnClear.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the Send or Done IME action, or on a hardware Enter key-down only,
                // so one Enter press does not search twice on key-up.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String key = StringUtil.isBlanks(v.toString()) ? "" : StringUtil.trim(v.getText().toString());
                    getSearchResult(key);
                    // Returning true consumes the action, so the editor takes no default action
                    // after a search.
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                mBtnClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // When the analytics bridge returns 1, the click is treated as handled and the
                 // confirm dialog is not shown.
                 if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // The row's broker is taken before the dialog opens, and the confirm callback uses
                // that captured value.
                SysBrokerInfoVo sysBrokerInfoVo = mAdapter.getItem(position);
                DialogUtils.showComfirmDialog(CustomerReceiverSearchActivity.this, getString(R.string.cu_is_sure_to_recommend),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                // Only the broker's id goes back to the caller, under the key
                                // "id".
                                Intent data = new Intent();
                                data.putExtra("id", sysBrokerInfoVo.id);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
            }
        });
    }

    private void getSearchResult(String keyword) {
        // Each search gets its own progress bar, which the response callback dismisses.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // Mutates the shared request object, so the next search starts from this keyword until it
        // is overwritten again.
        mFetchBrokerVo.keyword = keyword;
        String data = CustomerInputUtil.correctHoder(GsonUtils.toJson(mFetchBrokerVo));
        lifeCycle(ServiceGenerator.createService(CustomerApi.class).getRecommendBroker(data))
                .enqueue(new LinkCallbackAdapter<Result<ListVo<SysBrokerInfoVo>>>(this) {

                    @Override
                    public void onResponse(Result<ListVo<SysBrokerInfoVo>> result, Response<?> response, Throwable t) {
                        // The base callback handles the response first, then the progress bar is
                        // closed; dataCorrect, read next, is inherited from LinkCallbackAdapter.
                        super.onResponse(result, response, t);
                        progressBar.dismiss();
                        // When dataCorrect is false or data is null, the list and the empty layout
                        // keep whatever the previous search showed.
                        if (dataCorrect && result.data != null) {
                            if (CollectionUtil.isNotEmpty(result.data.voList)) {
                                mAdapter.setDatas(result.data.voList);
                                mLayoutNone.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                // Refreshes the list after its rows are replaced, so the new
                                // brokers are drawn.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty or null voList hides the list and shows the "no
                                // results" layout; the adapter keeps its old rows.
                                mLayoutNone.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
     if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_clear) {
            // Clearing the text fires afterTextChanged, which hides the clear button; it does not
            // run a new search or empty the list.
            mSearchEditText.setText("");
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }
}
