/*
 * Lets the user edit the keywords that trigger business notifications, up to five. The base class
 * loads the current keywords through getLinkCall and passes them to fillView, which adds a
 * removable chip for each keyword. A dialog adds more keywords. The title-bar right button joins
 * the list, posts it and closes the screen on success. The keywords list and the chips in
 * keywordContainer are changed together, by inflateKeywordAndAttach and by each chip's delete
 * handler, and updateCount refreshes the counter and the add button after every change. initView
 * creates businessApi, so it must run before getLinkCall.
 */
package com.cydetec.alliance.business.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.BusinessConstants;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.bean.BusinessKeywordBean;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BusinessConfigurationActivity extends BaseHttpCallActivity<BusinessKeywordBean> implements View.OnClickListener {

    private TextView countTv;
    private FlexboxLayout keywordContainer;
    private TextView addButton;
    /**
     * Mirrors the chips on screen in insertion order. Its size drives the counter and whether the
     * add button shows.
     */
    private List<String> keywords = new ArrayList<>();
    /**
     * Holds the latest save request so it can be cancelled on a resubmit or when the screen is
     * destroyed.
     */
    private HttpCall<Result> addBusinessKeywordsCall;
    private BusinessApi businessApi;

    @Override
    protected int getLayoutResId() {
        return R.layout.business_configuration_layout;
    }

    @Override
    protected HttpCall<Result<BusinessKeywordBean>> getLinkCall() {
        return businessApi.getBusinessKeywords();
    }

    @Override
    protected void initView(View rootView) {
        businessApi = ServiceGenerator.createService(BusinessApi.class);
        TextView tvRight = (TextView) findViewById(R.id.right);
        tvRight.setTextColor(getResources().getColor(R.color.main_orange));
        tvRight.setOnClickListener(this);

        countTv = (TextView) findViewById(R.id.business_configuration_layout_count_tv);
        keywordContainer = (FlexboxLayout) findViewById(R.id.business_configuration_layout_keyword_container);
        addButton = (TextView) findViewById(R.id.business_configuration_layout_add_btn);
        addButton.setOnClickListener(this);
        // Shows "0/5" before the loaded keywords arrive.
        updateCount();
    }

    @Override
    protected void fillView(BusinessKeywordBean responseModel) {
        // A null array leaves the screen empty. Loaded keywords go through
        // inflateKeywordAndAttach, so the list and the chips stay in step, but they skip the
        // duplicate check that the dialog applies.
        if (responseModel.listData != null) {
            for (int index = 0, size = responseModel.listData.length; index < size; index++) {
                inflateKeywordAndAttach(responseModel.listData[index]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is treated as consumed and nothing else
        // happens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int viewId = v.getId();
        if (viewId == R.id.business_configuration_layout_add_btn) {
            showAddNewKeywordDialog();
        } else if (viewId == R.id.right) { //完成设置
            // Any pending save is cancelled before a new one starts, so only the latest request
            // can report back.
            cancelAddKeywordsCall();
            StringBuilder keywordBuilder = new StringBuilder();
            // Joins with commas and no comma after the last, so ["a","b"] is sent as "a,b" and an
            // empty list is sent as "".
            for (int index = 0, size = keywords.size(); index < size; index++) {
                keywordBuilder.append(keywords.get(index));
                if (index != size - 1) {
                    keywordBuilder.append(",");
                }
            }
            addBusinessKeywordsCall = businessApi.addBusinessKeywords(keywordBuilder.toString());
            final MyProgressBar myProgressBar = new MyProgressBar(this);
            myProgressBar.show();
            addBusinessKeywordsCall.enqueue(new LinkCallbackAdapter<Result>(this) {
                @Override
                public void onResponse(Result response, Response<?> rawResponse, Throwable throwable) {
                    super.onResponse(response, rawResponse, throwable);
                    myProgressBar.dismiss();
                    // Success is judged by the adapter's dataCorrect flag, which is read only
                    // after super.onResponse has run. On failure with a response, its error text
                    // is shown. With a null response, the progress bar is only dismissed.
                    if (dataCorrect) {
                        ToastUtilWrapper.toast("关键字设置成功");
                        finish();
                    } else if (response != null) {
                        ToastUtilWrapper.toast(response.error);
                    }
                }
            });
        }
    }

    private void showAddNewKeywordDialog() {
        // The dialog caps input at 15 characters.
        new EnterTextDialogBuilder(this)
                .setTextMaxLength(15)
                .setTitle("请输入关键字")
                .setHint("请输入需要接收提醒的商机关键字")
                .setEmptyAlertText("关键字不能为空")
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        if (TextUtils.isEmpty(text)) return;
                        // Duplicates are found by exact string equality, so "a" and "A" count as
                        // different. The count limit is not checked here. Hiding the add button at
                        // the limit is what stops further adds.
                        if (keywords.contains(text)) {
                            ToastUtilWrapper.toast("请设置不同的关键字");
                        } else {
                            inflateKeywordAndAttach(text);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    private void cancelAddKeywordsCall() {
        if (addBusinessKeywordsCall != null && !addBusinessKeywordsCall.isCanceled()) {
            addBusinessKeywordsCall.cancel();
        }
    }

    private void inflateKeywordAndAttach(final String keyword) {
        // The item is inflated with attachToRoot set to false so the container's layout params
        // apply, and then it is added explicitly below.
        final View itemView = LayoutInflater.from(this).inflate(R.layout.business_configuration_keyword_item, keywordContainer, false);
        TextView textView = (TextView) itemView.findViewById(R.id.business_keyword_layout_keyword_tv);
        textView.setText(keyword);
        itemView.findViewById(R.id.business_keyword_layout_delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Removes this chip and the first equal string from the list. Because the dialog
                // rejects duplicates, that string matches this keyword.
                keywordContainer.removeView(itemView);
                keywords.remove(keyword);
                updateCount();
            }
        });
        keywordContainer.addView(itemView);

        keywords.add(keyword);
        updateCount();
    }

    private void updateCount() {
        // Shows the text as "count/max", for example "2/5". The span covers only the first
        // character, orange at the limit and the sub-text color otherwise.
        SpannableString spannableCount = new SpannableString(String.format("%s/%s", keywords.size(), BusinessConstants.maxKeywordsSize));
        if (keywords.size() == BusinessConstants.maxKeywordsSize) {
            spannableCount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableCount.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_sub)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        countTv.setText(spannableCount);
        // The add button is hidden only when the count equals the maximum exactly.
        addButton.setVisibility(keywords.size() == BusinessConstants.maxKeywordsSize ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished save so its callback does not run after the screen is gone.
        cancelAddKeywordsCall();
    }
}
