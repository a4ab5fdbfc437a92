/*
 * Searches the holders of one house by keyword and lets the user recommend one of the results as
 * maintainer. Pressing the keyboard's search action sends the trimmed keyword to the same holder
 * query the list screen uses and fills the list with the matches. Tapping a match opens a reason
 * dialog, then posts the recommendation. On success the screen sets RESULT_OK and finishes, which
 * the screen that started it passes on. Only the newest search call is kept in a field: it decides
 * which response may update the list, and it is cancelled in onDestroy.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.maintainer.adapter.HouseMaintainerAdapter;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

public class MaintainerRecommendSearchActivity extends BaseActivity {

    /**
     * House id and type read from the extras under "id" and "type", the same keys the starter
     * writes.
     */
    protected String mHouseId;
    protected int mDelType;

    ListView mListView;
    ProgressLayout mProgressLayout;
    private HouseMaintainerAdapter mSearchAdapter;
    /**
     * The newest search call; responses from any other call are ignored.
     */
    private HttpCall<Result<ListVo<RecommendHolderVo>>> mSearchCall;


    public static void startActivityForResult(Activity context, String id, int delType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", delType);
        IntentUtils.goToActivityForResult(context, MaintainerRecommendSearchActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_maintainer_search);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHouseId = bundle.getString("id");
            mDelType = bundle.getInt("type");
        }

        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(UIUtils.getDrawable(R.drawable.layer_wide_divider));
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        mSearchAdapter = new HouseMaintainerAdapter(this);
        mSearchAdapter.setCountInfoGone(true);

        mListView.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped when the analytics bridge returns 1.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                showPromptDialog(mSearchAdapter.getItem(position));
            }
        });
        final EditText mSearchText = (EditText) findViewById(R.id.et_search_key);
        final ImageView mClearBtn = (ImageView) findViewById(R.id.iv_clear);
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clearing the text fires the throttled watcher below, which then hides this
                // button.
                mSearchText.getText().clear();
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, using the trimmed text. Returning
                // false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = StringUtil.trim(mSearchText.getText().toString());
                    goToSearch(keyword);
                    UIUtils.hideInputWindow(MaintainerRecommendSearchActivity.this);
                }
                return false;
            }
        });
        // Text changes are throttled to 300 ms and only toggle the clear button, so typing alone
        // never searches. For example, "  " trims to empty and the button becomes GONE, while "
        // ab" shows it.
        Throttle.onAfterTextChangedAction(mSearchText, 300, new ThrottleObserver<TextViewAfterTextChangeEvent>() {

            @Override
            public void onSuccess(TextViewAfterTextChangeEvent event) {
                String text = event.editable().toString().trim();
                mClearBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        mSearchText.setHint(R.string.house_maintainer_search_hnit);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
    }

    protected void goToSearch(final String key) {
        // An empty keyword returns early and leaves the list and progress layout as they were.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mProgressLayout.showLoading(false);
        // Only the latest call is kept, for cancelling in onDestroy. Earlier in-flight searches
        // are not cancelled, but their results are ignored.
        final HttpCall<Result<ListVo<RecommendHolderVo>>> call = ServiceGenerator.createService(HouseSourceApi.class)
                .getMaintainerSearchHolder(mHouseId, mDelType, key);
        mSearchCall = call;
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<RecommendHolderVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<RecommendHolderVo>> response, retrofit2.Response<?> res, Throwable t) {
                super.onResponse(response, res, t);
                // Suppose the user searches "a" and then "ab". If the reply for "a" arrives last,
                // its call is no longer mSearchCall, so it is dropped and cannot overwrite the
                // "ab" results.
                if (call != mSearchCall) {
                    return;
                }
                if (super.dataCorrect) {
                    // A successful reply with no data or an empty list shows the no-data state;
                    // the adapter keeps its old items but is hidden behind that state.
                    if (response.data != null && response.data.voList != null && response.data.voList.size() > 0) {
                        mSearchAdapter.setDatas(response.data.voList);
                        mSearchAdapter.notifyDataSetChanged();

                        mProgressLayout.showContent();
                    } else {
                        mProgressLayout.showNone(getString(R.string.error_no_data));
                    }
                } else {
                    // Any failure that reaches this point shows the network-error state, whatever
                    // its cause.
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    /**
     * Uses the same dialog setup as the list screen, but sets no length limit and no outside-touch
     * setting.
     */
    protected void showPromptDialog(final RecommendHolderVo item) {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(MaintainerRecommendSearchActivity.this);
        builder.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String edit) {
                submitRecommend(item.ucid, edit);
            }

            @Override
            public void onCancel() {

            }
        });
        builder.setHint(getString(R.string.house_recommend_reason_hint));
        builder.setTitle(getString(R.string.house_recommend_reason_title));
        builder.setEmptyAlertText(getString(R.string.house_recommend_reason_error));
        builder.show();
    }

    /**
     *
     * @param userUcid 推荐给谁，ucid
     * @param reason 推荐理由
     */
    private void submitRecommend(String userUcid, String reason) {
        // The progress bar is dismissed first. A null response then returns with no toast, and a
        // failure toasts the trimmed server error. On success, RESULT_OK makes the list screen
        // finish as well.
        final MyProgressBar progressBar = new MyProgressBar(MaintainerRecommendSearchActivity.this);
        progressBar.show();
        ServiceGenerator.createService(HouseSourceApi.class)
                .recommendMaintainer(userUcid, mHouseId, reason)
                .enqueue(new LinkCallbackAdapter<Result>(this){
                    @Override
                    public void onResponse(Result response, retrofit2.Response<?> res, Throwable t) {
                        super.onResponse(response, res, t);
                        progressBar.dismiss();
                        if (response == null) {
                            return;
                        }
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtilWrapper.toast(StringUtil.trim(response.error));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the newest search is cancelled here, and only when it has not been cancelled
        // already.
        if (mSearchCall != null && !mSearchCall.isCanceled()) {
            mSearchCall.cancel();
        }
    }
}
