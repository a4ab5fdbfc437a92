/*
 * Searches for holders of a house by keyword and lets the user pick one. The house id and type
 * come from the start extras and are sent with every request. goToSearch fills the list from
 * getMaintainerSearchHolder. Tapping an item asks for confirmation, and checkHolder then asks the
 * server whether that holder is permitted. If permitted, a RecommendHolderEvent is posted and the
 * activity finishes with RESULT_OK; if not, the server's reason is shown in a dialog and the user
 * stays on the list.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.event.RecommendHolderEvent;
import com.cydetec.link.house.maintainer.adapter.HouseMaintainerAdapter;
import com.cydetec.link.house.maintainer.bean.HolderCheckVo;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.link.throttle.TextViewAfterTextChangeEvent;
import com.link.throttle.Throttle;
import com.link.throttle.ThrottleObserver;

import retrofit2.Response;

@PageId("ershou/chazhaojingjiren")
public class MaintainerSelectSearchActivity extends BaseActivity {

    /**
     * Read from the "id" extra; it stays null if the intent has no extras and is then sent as
     * null.
     */
    protected String mHouseId;
    /**
     * Read from the "type" extra; Bundle.getInt gives 0 when the key is absent.
     */
    protected int mDelType;
    ListView mListView;
    ProgressLayout mProgressLayout;
    private HouseMaintainerAdapter mSearchAdapter;
    private EditText mSearchText;

    /**
     * The code argument is stored under "type" and becomes mDelType in onCreate.
     */
    public static void startActivityForResult(Activity activity, String houseId, int code, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", code);
        IntentUtils.goToActivityForResult(activity, MaintainerSelectSearchActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_maintainer_search);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mHouseId = extras.getString("id");
            mDelType = extras.getInt("type");
        }
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(UIUtils.getDrawable(R.drawable.layer_wide_divider));
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mSearchAdapter = new HouseMaintainerAdapter(this, R.layout.house_maintainer_search_item);
        mSearchAdapter.setCountInfoGone(true);
        mListView.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                // Tapping an item goes through the confirm and check path in showPromptDialog.
                showPromptDialog(mSearchAdapter.getItem(position));
            }
        });
        mSearchText = (EditText) findViewById(R.id.et_search_key);
        final ImageView mClearBtn = (ImageView) findViewById(R.id.iv_clear);
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clearing the text also makes the throttled watcher below hide this button.
                mSearchText.getText().clear();
            }
        });
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goToSearch();
                }
                // Returning false leaves the editor action unconsumed, so default IME handling
                // still runs after the search starts.
                return false;
            }
        });

        // The clear button's visibility follows the trimmed text through the throttle helper with
        // a 300 ms interval. Text made only of spaces counts as empty.
        Throttle.onAfterTextChangedAction(mSearchText, 300L, new ThrottleObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSuccess(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                String text = textViewAfterTextChangeEvent.editable().toString().trim();
                mClearBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        mSearchText.setHint(R.string.house_maintainer_search_hnit);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                goToSearch();
            }
        });
    }

    protected void goToSearch() {
        String trim = StringUtil.trim(mSearchText.getText().toString());
        // Whitespace-only input is rejected here, and the toast reuses the search hint string.
        if (TextUtils.isEmpty(trim)) {
            ToastUtilWrapper.toast(R.string.house_maintainer_search_hnit);
            return;
        }
        UIUtils.hideInputWindow(this);
        mProgressLayout.showLoading(false);
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        lifeCycle(api.getMaintainerSearchHolder(mHouseId, mDelType, trim)).enqueue(new LinkCallbackAdapter<Result<ListVo<RecommendHolderVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<RecommendHolderVo>> result, Response<?> cgiRsp, Throwable error) {
                super.onResponse(result, cgiRsp, error);
                if (dataCorrect) {
                    // Only a non-empty list replaces the adapter data. An empty result shows the
                    // no-data view, but the adapter keeps its old items behind it.
                    if (result.data != null && result.data.voList != null && result.data.voList.size() > 0) {
                        mSearchAdapter.setDatas(result.data.voList);
                        mSearchAdapter.notifyDataSetChanged();
                        mProgressLayout.showContent();
                    } else {
                        mProgressLayout.showNone(getString(R.string.error_no_data));
                    }
                } else {
                    // Any response the adapter does not mark as correct shows the network-error
                    // view, server errors included.
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    /**
     * The holder check runs only after the user confirms; cancel just closes the dialog.
     */
    protected void showPromptDialog(final RecommendHolderVo item) {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_select_holder_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        checkHolder(item);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void checkHolder(final RecommendHolderVo item) {
        MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HouseSourceApi api = ServiceGenerator.createService(HouseSourceApi.class);
        // The check is keyed on the holder's ucid together with the same house id and type used
        // for the search.
        lifeCycle(api.checkHolder(item.ucid, mHouseId, mDelType)).enqueue(new LinkCallbackAdapter<Result<HolderCheckVo>>(this) {
            @Override
            public void onResponse(Result<HolderCheckVo> result, Response<?> cgiRsp, Throwable error) {
                super.onResponse(result, cgiRsp, error);
                progressBar.dismiss();
                if (dataCorrect) {
                    if (result.data != null) {
                        if (result.data.permit) {
                            // The event carries the type and the chosen item, and RESULT_OK tells
                            // the caller that a holder was picked.
                            PluginEventBusUtil.post(new RecommendHolderEvent(mDelType, item));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A refused holder keeps the user on the search page, and the trimmed
                            // reason is shown in the failure dialog.
                            showDialog(StringUtil.trim(result.data.reason));
                        }
                    } else {
                        // A correct response without data shows the error text as a toast; when
                        // dataCorrect is false, only the progress bar is dismissed.
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }
                }
            }
        });
    }

    /**
     * Failure dialog with a single OK button that only dismisses it.
     */
    private void showDialog(String reason) {
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_fail)
                .setMessage(reason)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
