/*
 * Shows the holders that can be recommended as maintainer of one house and lets the user recommend
 * one of them with a typed reason, or hand the house to the shared pool instead. initView reads
 * the house id and type from the extras. It detaches the tips view so it can serve as a list
 * header, and pushes the share-pool button down by its own height before the first draw. Each load
 * then goes through fillView, which adds or removes the header and slides the button back up. A
 * successful recommendation, made here or in the search screen opened from the title bar, ends
 * this screen with RESULT_OK; joining the shared pool only calls finish.
 */
package com.cydetec.link.house.maintainer.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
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

public class MaintainerRecommendActivity extends
        BaseHttpCallListActivity<RecommendHolderVo, ListVo<RecommendHolderVo>>  {

    /**
     * Request code for the search screen, matched in onActivityResult so that its RESULT_OK can be
     * passed on.
     */
    private static final int REQUEST_SEARCH_RECOMMEND = 1002;

    /**
     * House id sent with every request made here; it is null when the activity starts without
     * extras.
     */
    protected String mId;
    /**
     * Sent only with the holder list request; it defaults to 0 when the extras are missing.
     */
    protected int mDelType;

    private View mTipsView;
    protected LinkTitleBar mTitleBar;

    private View tvSharePool;

    /**
     * Both starters write the keys "id" and "type", which initView reads back into mId and
     * mDelType.
     */
    public static void startActivity(Context context, String id, int delType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", delType);
        IntentUtils.goToActivity(context, MaintainerRecommendActivity.class, bundle);
    }

    public static void startActivityForResult(Activity context, String id, int delType,
                                              int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", delType);
        IntentUtils.goToActivityForResult(context, MaintainerRecommendActivity.class, bundle, requestCode);
    }

    @Override
    protected void initView(final View rootView) {

        super.initView(rootView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("id");
            mDelType = bundle.getInt("type");
        }
        // The tips view is taken out of the inflated layout, because a view that already has a
        // parent cannot also be added to the list as a header. It is given AbsListView params that
        // copy its original width and height.
        mTipsView = findViewById(R.id.tv_maintainer_tips);
        ((ViewGroup) mTipsView.getParent()).removeView(mTipsView);
        mTipsView.setLayoutParams(new AbsListView.LayoutParams(mTipsView.getLayoutParams()));

        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped and nothing else in
                // the handler runs; the same check guards every click handler in these screens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The search screen gets the same house id and type, so its results come from the
                // same holder query with a keyword added.
                MaintainerRecommendSearchActivity.startActivityForResult(
                        MaintainerRecommendActivity.this,
                        mId,
                        mDelType,
                        REQUEST_SEARCH_RECOMMEND);
            }
        });

        tvSharePool = findViewById(R.id.tv_share_pool);
        // The listener runs once, before the first frame: it offsets the button by its measured
        // height and then removes itself so later frames keep their position. Returning false
        // skips that one draw, so the button is never seen in its laid-out place before the offset
        // applies.
        tvSharePool.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvSharePool.setTranslationY(tvSharePool.getMeasuredHeight());
                tvSharePool.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        tvSharePool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                addToSharePool();
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_maintainer_recommond_list;
    }

    @Override
    protected void fillView(ListVo<RecommendHolderVo> data) {
        super.fillView(data);

        // The header goes in only when at least one holder came back; with null data, a null list
        // or an empty list it is removed.
        if (data != null && data.voList != null && data.voList.size() != 0){
            // 先移除再添加，避免重复添加头部
            mListView.removeHeaderView(mTipsView);
            mListView.addHeaderView(mTipsView);
        } else {
            mListView.removeHeaderView(mTipsView);
        }
        // Every fillView animates the button from its current offset to 0 over 300 ms. After the
        // first load the offset is already 0, so later runs leave it where it is.
        final ObjectAnimator animation = ObjectAnimator.ofFloat(tvSharePool,
                View.TRANSLATION_Y.getName(), tvSharePool.getTranslationY(), 0);
        animation.setDuration(300);
        animation.start();
    }

    @Override
    protected void onItemClick(View view, int position, final RecommendHolderVo data) {
        inputRecommendReason(data);
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendHolderVo>>> getLinkCall(int pageIndex, int pageSize) {
        // pageIndex and pageSize are ignored, and a null keyword asks for the full list, so every
        // page request fetches the same data.
        return ServiceGenerator.createService(HouseSourceApi.class).getMaintainerSearchHolder(mId, mDelType, null);
    }

    @Override
    protected BaseDataAdapter<RecommendHolderVo> createAdapter() {
        return new HouseMaintainerAdapter(this);
    }

    @Override
    protected String getEmptyDataHintText() {
        return getString(R.string.house_select_holder_no_data_hint);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search request code is handled; any other code is left to super.
        switch (requestCode) {
            case REQUEST_SEARCH_RECOMMEND:
                if (resultCode == RESULT_OK) {
                    goBack();
                }
                break;
        }
    }

    /**
     * Used after a recommendation succeeds, either here or relayed from the search screen, so the
     * caller of startActivityForResult gets RESULT_OK.
     */
    private void goBack() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Confirming posts the chosen holder's ucid with the typed text, and cancelling does nothing.
     * The reason is capped at 120 characters, and the dialog stays open on outside touches.
     */
    private void inputRecommendReason(final RecommendHolderVo data) {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(MaintainerRecommendActivity.this);
        builder.setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String edit) {
                submitRecommend(data.ucid, edit);
            }

            @Override
            public void onCancel() {

            }
        });
        builder.setHint(getString(R.string.house_recommend_reason_hint));
        builder.setTitle(getString(R.string.house_recommend_reason_title));
        builder.setEmptyAlertText(getString(R.string.house_recommend_reason_error));
        builder.setTextMaxLength(120);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * The pool request is sent only after the positive button is pressed; the negative button has
     * no listener of its own.
     */
    private void addToSharePool() {
        MyAlertDialog dialog = new MyAlertDialog(MaintainerRecommendActivity.this);
        dialog.setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_recommend_prompt)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        requestAddToSharePool();
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 加入共享池
     */
    private void requestAddToSharePool() {
        // The progress bar is dismissed in the callback whatever the outcome. On success the
        // screen finishes; otherwise the trimmed server error is toasted, but only when a body
        // came back.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        HttpCall<Result> request = ServiceGenerator.createService(HouseSourceApi.class)
                .toSharedPool(mId);
        request.enqueue(new LinkCallbackAdapter<Result>(this) {

            @Override
            public void onResponse(Result body, retrofit2.Response<?> response, Throwable t) {
                super.onResponse(body, response, t);
                progressBar.dismiss();
                if (dataCorrect) {
                    finish();
                } else {
                    if(body != null){
                        ToastUtilWrapper.toast(StringUtil.trim(body.error));
                    }
                }
            }
        });
    }

    /**
     * 推荐维护人
     */
    private void submitRecommend(String ucid, String recomReason) {
        // No progress bar is shown here. Only success has its own handling: a toast and then
        // goBack, which returns RESULT_OK.
        ServiceGenerator.createService(HouseSourceApi.class).recommendMaintainer(ucid, mId, recomReason)
                .enqueue(new LinkCallbackAdapter<Result>(this){
                    @Override
                    public void onResponse(Result response, retrofit2.Response<?> res, Throwable t) {
                        super.onResponse(response, res, t);
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                            goBack();
                        }
                    }
                });
    }
}
