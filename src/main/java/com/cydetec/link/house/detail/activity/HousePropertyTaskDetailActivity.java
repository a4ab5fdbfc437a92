/*
 * Shows one task's detail: an HTML description plus one row per frame. A frame with urlType 1
 * opens its url in a web view. A frame with urlType 2 shows a coloured status tag and, if it has a
 * url, fetches a template and opens the template input screen for a result. The fetch saves the
 * house id, certificate type, certificate id and the template in fields. onActivityResult later
 * reads those fields to either clear or save the papers, so a row must be tapped and its fetch
 * must succeed before a result is handled. Every save or clear ends with performRequest(true),
 * which reloads the detail and rebuilds the rows.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.SpareTaskDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

import retrofit2.Response;

/**
 * @Desc : 任务详情页
 */

public class HousePropertyTaskDetailActivity extends BaseHttpCallActivity<SpareTaskDetailVo> {

    // 任务详情页参数
    private final String HOUSE_DEL_CODE = "housedelCode";
    /**
     * Intent extra keys for the task code, type and title. onInitIntentData reads them.
     */
    private final String HOUSE_TASK_TYPE = "type";
    private final String HOUSE_TASK_TITLE = "verifyTitle";

    // 料件点击对应状态
    private final int HOUSE_FRAME_TYPE_WEB = 1;
    /**
     * Compared with frameVo.urlType. A frame with any other value gets a row with only its name,
     * divider and fixed height, and no click handler.
     */
    private final int HOUSE_FRAME_TYPE_NATIVE = 2;

    // 材料条目高度
    private final int CERTIFICATE_ITEM_HEIGHT = 53;

    /**
     * mHouseCode and mDelType are the arguments of the detail request. mHouseCode is also the
     * house argument of the clear request.
     */
    private String mHouseCode;
    private String mDelType;
    private String mTitle;

    private TextView mTvDetailContent;
    private LinearLayout mLlHouseSpareRoot;

    private LinkTitleBar mLinkTitleBar;

    private LinearLayout mLlHouseSpareItems;

    // 入参使用的一些key
    private final String HOUSE_ID = "houseId";

    /**
     * Query parameter names read from a native frame's url in startToTemplateInputActivity.
     */
    private final String CERTIFICATES_TYPE = "certificatesType";
    private final String CERTIFICATES_ID = "certificatesId";

    // 模版填写请求ID
    private final int REQUEST_TEMPLATE_CODE = 9099;

    /**
     * Holds the template from the last successful fetch. onActivityResult returns early while it
     * is null, and its version is sent with both the save and the clear requests.
     */
    private TemplateInputVo mTemplateInput;  // 填写模版对应dto
    /**
     * These three are taken from the url of the last tapped native row. Save sends all three,
     * while clear sends mHouseCode with mCertificateId.
     */
    private String mHouseID;
    private String mCertificateType;
    private String mCertificateId;
    /**
     * Created on first use and reused by the fetch, save and clear requests.
     */
    private MyProgressBar mProgressBar;

    @Override
    protected void onInitIntentData() {
        // With no intent all three fields stay null, so the detail request and the title get
        // nulls.
        if (getIntent() == null) {
            return;
        }
        mHouseCode = getIntent().getStringExtra(HOUSE_DEL_CODE);
        mDelType = getIntent().getStringExtra(HOUSE_TASK_TYPE);
        mTitle = getIntent().getStringExtra(HOUSE_TASK_TITLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_verify_detail_layout;
    }

    @Override
    protected HttpCall<Result<SpareTaskDetailVo>> getLinkCall() {
        return ServiceGenerator.createService(HouseSourceApi.class).getSpareTaskDetail(mHouseCode, mDelType);
    }

    @Override
    protected void initView(View rootView) {
        mTvDetailContent = (TextView) rootView.findViewById(R.id.tv_house_verify_detail_content);
        mLinkTitleBar = (LinkTitleBar) rootView.findViewById(R.id.ltb_house_verify_detail_title);
        mLlHouseSpareItems = (LinearLayout) rootView.findViewById(R.id.ll_house_spare_item_root);
        mLlHouseSpareRoot = (LinearLayout) rootView.findViewById(R.id.ll_spare_activity_root);
        // Shows the title read from the intent, so onInitIntentData must already have filled
        // mTitle.
        mLinkTitleBar.setTitleText(mTitle);
    }

    @Override
    protected void fillView(SpareTaskDetailVo spareTaskDetailVo) {
        // 有数据才显示
        if (spareTaskDetailVo != null) {
            // A null result hides the whole content root. Otherwise the root is shown and the rows
            // are rebuilt.
            mLlHouseSpareRoot.setVisibility(View.VISIBLE);
            UIUtils.setTextFromHtmlEmptyGone(mTvDetailContent, spareTaskDetailVo.desc);
            // Old rows are removed first so that a reload after save or clear replaces the rows
            // instead of appending duplicates.
            mLlHouseSpareItems.removeAllViews();
            // 如果没有子项......也是可能的
            if (!CollectionUtil.isEmpty(spareTaskDetailVo.frames)) {
                mLlHouseSpareItems.setVisibility(View.VISIBLE);
                for (int i = 0; i < spareTaskDetailVo.frames.size(); i++) {
                    // Only the last row hides its divider. For example, with 3 frames the row at i
                    // = 2 is last.
                    boolean lastItem = i == spareTaskDetailVo.frames.size() - 1;
                    View childView = getItemView(lastItem, spareTaskDetailVo.frames.get(i));
                    mLlHouseSpareItems.addView(childView);
                }
            } else {
                mLlHouseSpareItems.setVisibility(View.GONE);
            }
        } else {
            mLlHouseSpareRoot.setVisibility(View.GONE);
        }
    }

    /*
     *   获取每一个料件的View
     *   这个料件状态：    1.网页跳转   2.原生跳转
     *
     */
    private View getItemView(boolean lastItem, SpareTaskDetailVo.FrameVo frameVo) {

        //inflate material item
        View view = UIUtils.inflate(R.layout.house_spare_detail_certificate_view);

        TextView name_tv = view.findViewById(R.id.tv_house_spare_certificate_name);
        TextView state_tv = view.findViewById(R.id.tv_house_spare_certificate_state);
        TextView upload_tv = view.findViewById(R.id.tv_house_spare_certificate_upload);
        View divider_view = view.findViewById(R.id.view_certificate_divider);

        // handleTips is the row's visible name.
        name_tv.setText(frameVo.handleTips);
        divider_view.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        // Captured as final so the click listeners can read the frame's digKey for the click
        // report.
        final Map extData = frameVo.extData;

        // 1 对应网页状态
        if (HOUSE_FRAME_TYPE_WEB == frameVo.urlType) {
            // Web rows show no status tag and an empty upload label.
            state_tv.setVisibility(View.GONE);
            upload_tv.setText("");
            // A web row without a url gets no click listener and does nothing when tapped.
            if (!TextUtils.isEmpty(frameVo.url)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the analytics bridge returns 1 the click is not handled further, so
                        // no report is sent and nothing opens.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        //打点
                        HouseDigStaticsManager.postTaskPropertyDetailClick("21540", extData.get("digKey").toString());
                        NewCommonBusUtil.startCommonWebView(HousePropertyTaskDetailActivity.this, frameVo.url, null);
                    }
                });
            }
        // 2 对应原生跳转
        } else if (HOUSE_FRAME_TYPE_NATIVE == frameVo.urlType) {

            // 是否已经上传或者不用上传
            if (frameVo.tag != null) {
                state_tv.setVisibility(View.VISIBLE);
                state_tv.setText(frameVo.tag.desc);
                ((GradientDrawable)state_tv.getBackground()).setColor(Color.parseColor(frameVo.tag.backgroundColor));
                state_tv.setTextColor(Color.parseColor(frameVo.tag.fontColor));
            } else {
                state_tv.setVisibility(View.GONE);
            }

            // 根据跳转链接判断是否需要显示
            if (TextUtils.isEmpty(frameVo.url)) {
                upload_tv.setVisibility(View.GONE);
            } else {
                upload_tv.setVisibility(View.VISIBLE);
                upload_tv.setText(frameVo.urlDesc);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        //打点
                        HouseDigStaticsManager.postTaskPropertyDetailClick("21542", extData.get("digKey").toString());
                        startToTemplateInputActivity(frameVo.url);
                    }
                });
            }
        }
        // Each row is a fixed 53 dp high, converted to pixels for this screen's density.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(HousePropertyTaskDetailActivity.this, CERTIFICATE_ITEM_HEIGHT)));
        return view;
    }

    /**
     * 从链接中解析参数，拉取模版详情后跳转模版填写页
     */
    private void startToTemplateInputActivity(String params) {
        // For example, a url ending in "?houseId=h1&certificatesType=t2&certificatesId=c3" sets
        // mHouseID = "h1", mCertificateType = "t2" and mCertificateId = "c3". A key that is not in
        // the map gives null.
        Map<String, String> queryParams = UriUtil.splitQuery(Uri.parse(params));
        mHouseID = queryParams.get(HOUSE_ID);
        mCertificateType = queryParams.get(CERTIFICATES_TYPE);
        mCertificateId = queryParams.get(CERTIFICATES_ID);
        if (mProgressBar == null) {
            mProgressBar = new MyProgressBar(HousePropertyTaskDetailActivity.this);
        }
        // The bar stays up until onResponse dismisses it.
        mProgressBar.show();
        lifeCycle(ServiceGenerator.createService(HouseSourceApi.class).
                getHousePapersDetail(mHouseID, mCertificateType, mCertificateId))
                .enqueue(new LinkCallbackAdapter<Result<TemplateInputVo>>(this) {
                    @Override
                    public void onResponse(Result<TemplateInputVo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // The bar is dismissed on every outcome, before the result is checked.
                        mProgressBar.dismiss();
                        // dataCorrect comes from the callback base class. Only a correct result
                        // with data stores the template and opens the input screen with
                        // REQUEST_TEMPLATE_CODE, so that onActivityResult can recognise the reply.
                        if (dataCorrect && (result.data != null)) {
                            mTemplateInput = result.data;
                            TemplateInputActivity.startActivityForResult(HousePropertyTaskDetailActivity.this, mTemplateInput, mCertificateType, REQUEST_TEMPLATE_CODE);
                        } else if (result != null) {
                            // Any other non-null result shows its error text as a toast.
                            ToastUtilWrapper.toast(result.error);
                        }
                    }
                });
    }

    // 模版填写结果回调
    // >结果码 -1代表保存按钮
    // >结果码 2代表清空操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes are ignored.
        if (requestCode == REQUEST_TEMPLATE_CODE) {
            // Without a fetched template there is no version to send, so the result is dropped.
            if (mTemplateInput == null) {
                return;
            }
            // 清空操作
            if (resultCode == TemplateInputActivity.RESULT_RIGHT_CLICK) {
                if (mProgressBar == null) {
                    mProgressBar = new MyProgressBar(HousePropertyTaskDetailActivity.this);
                }
                mProgressBar.show();
                lifeCycle(ServiceGenerator.createService(HouseSourceApi.class).cancelHousePapers(mHouseCode, mCertificateId, mTemplateInput.version))
                        .enqueue(new LinkCallbackAdapter<Result>(this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                mProgressBar.dismiss();
                                // An error text is shown only when the result is flagged correct
                                // and carries one.
                                if (dataCorrect && (result.error != null)) {
                                    ToastUtilWrapper.toast(result.error);
                                }
                                // The detail is reloaded whatever the outcome, so the rows show
                                // the server's current tags.
                                performRequest(true);
                            }
                        });

            } else if (resultCode == RESULT_OK) { // 保存操作
                // 模版填写回调的结果params
                Map params = (Map) data.getSerializableExtra("result_params");
                // On RESULT_OK the filled-in values come from the "result_params" extra, and Gson
                // serialises that map to JSON for the save request.
                if (mProgressBar == null) {
                    mProgressBar = new MyProgressBar(HousePropertyTaskDetailActivity.this);
                }
                mProgressBar.show();
                lifeCycle(ServiceGenerator.createService(HouseSourceApi.class)
                        .saveHousePapers(new Gson().toJson(params), mHouseID, mCertificateType, mCertificateId, mTemplateInput.version))
                        .enqueue(new LinkCallbackAdapter<Result>(this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                mProgressBar.dismiss();
                                if (dataCorrect && (result.error != null)) {
                                    ToastUtilWrapper.toast(result.error);
                                }
                                // 刷新页面
                                performRequest(true);
                            }
                        });
            }
        }
    }
}
