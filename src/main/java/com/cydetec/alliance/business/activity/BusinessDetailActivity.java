/*
 * Shows one business lead of a given BusinessType and lets the user either contact its poster or
 * transfer it into a house or customer entry form. The static launcher puts the type and id into
 * the intent, and initView reads them back. getLinkCall supplies the detail request, and fillView
 * keeps its result in detailBean and builds the image pager, post info list, house info grid and
 * the two action buttons from it. Contacting records the contact and opens the dialer; on return,
 * onActivityResult loads feedback options and posts the chosen code. Transferring first asks the
 * server for permission, then opens an entry screen, and a RESULT_OK from that screen closes this
 * page with RESULT_OK.
 */
package com.cydetec.alliance.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.BusinessApi;
import com.cydetec.alliance.business.BusinessModelConverter;
import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.adapter.BusinessDetailHouseInfoAdapter;
import com.cydetec.alliance.business.adapter.BusinessDetailPostInfoAdapter;
import com.cydetec.alliance.business.bean.BusinessDetailBean;
import com.cydetec.alliance.business.bean.NameAndValuePairBean;
import com.cydetec.alliance.business.bean.add.Survey;
import com.cydetec.alliance.business.bus.BusinessBusUtil;
import com.cydetec.alliance.business.dig.BusinessDigStatisticsManager;
import com.cydetec.alliance.business.views.HouseDetailViewPager;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.alliance.common.view.recyclerview.MarginDecoration;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 线索详情页
 */
@PageId("shangji/xiansuoxiangqing")
public class BusinessDetailActivity extends BaseHttpCallActivity<BusinessDetailBean> implements View.OnClickListener,
        AnalyticsPageInfo{

    /**
     * Request codes for the add-house and add-customer screens. onActivityResult handles both the
     * same way, and they must stay distinct from REQUEST_GO_TO_CALL (3) because all three share
     * one switch.
     */
    private static final int ADD_HOUSE = 1;
    private static final int ADD_CUSTOMER = 2;

    /**
     * Tag under which the feedback dialog fragment is added to the fragment manager.
     */
    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog_tag";

    /**
     * Passed in the add-house bundle under "from" to mark the form's origin. It is not a request
     * code, so sharing the value 3 with REQUEST_GO_TO_CALL causes no clash.
     */
    private static final int FROM_BUSINESS = 3;

    /**
     * Request code for the dialer. When the dialer returns, the feedback dialog is shown whatever
     * the result code.
     */
    public static final int REQUEST_GO_TO_CALL = 3;

    private BusinessType businessType;
    private String shangjiId;
    private BusinessApi businessApi;
    /**
     * Last loaded detail, set in fillView and read by the click and request handlers. The buttons
     * only get listeners in fillView, so those handlers always see a loaded bean.
     */
    private BusinessDetailBean detailBean;
    private HttpCall<Result> recordContactCall;
    private HttpCall<Result<ConnectFeedback>> feedbackListCall;
    private HttpCall<Result> postFeedbackCall;

    /**
     * Built from detailBean on the first transfer of a CHUSHOU or CHUZU lead and reused on later
     * tries, so a repeated transfer sends the same form.
     */
    private HouseDelAddForm houseDelAddForm;

    private HouseDetailViewPager imageViewpager;
    private HttpCall<Result> mCheckClueCall;
    private Button transcribeBtn;

    /**
     * Validates before launching. A null activity, a null type or an empty id shows an error toast
     * and uploads a report that states each check; for example, a null type with id "abc" gives
     * "context == null ? false, businessType == null ? true, shangjiId :abc". The "type" and "id"
     * extras are the keys initView reads back.
     */
    public static void startActivityForResult(Activity context, BusinessType businessType, String shangjiId, int requestCode) {
        if (context == null || businessType == null || TextUtils.isEmpty(shangjiId)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("ParamsEmptyError", "Alliance/business/BusinessDetailActivity",
                    "context == null ? " + (context == null) + ", businessType == null ? "
                            + (businessType == null) + ", shangjiId :" + shangjiId, "");
            return;
        }
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra("type", businessType);
        intent.putExtra("id", shangjiId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_layout;
    }

    @Override
    protected HttpCall<Result<BusinessDetailBean>> getLinkCall() {
        // The type is sent as the string of its numeric value, together with the lead id. Both are
        // set in initView, so this must not be called before it.
        return businessApi.getBusinessDetail(String.valueOf(businessType.getTypeValue()), shangjiId);
    }

    @Override
    protected void initView(View view) {
        // These three fields must be filled before any request, because getLinkCall, postFeedback
        // and the other calls read them.
        businessType = (BusinessType) getIntent().getSerializableExtra("type");
        shangjiId = getIntent().getStringExtra("id");
        businessApi = ServiceGenerator.createService(BusinessApi.class);

        imageViewpager = findViewById(R.id.business_detail_layout_viewpager);

        // Switching on a null enum throws NullPointerException; the launcher prevents this by
        // refusing a null type.
        switch (businessType) {
            case CHUZU:
                updatePageId("waiwangzhuaqu/rentDetail");
                break;
            case CHUSHOU:
                updatePageId("waiwangzhuaqu/saleDetail");
                break;
            case QIUZU:
                updatePageId("waiwangzhuaqu/rentseekDetail");
                break;
            case QIUGOU:
                updatePageId("waiwangzhuaqu/buyDetail");
                break;
        }

    }

    @Override
    protected void fillView(final BusinessDetailBean data) {
        detailBean = data;
        // Only CHUSHOU and CHUZU show the image pager; the other types hide it.
        if (businessType == BusinessType.CHUSHOU || businessType == BusinessType.CHUZU) {
            imageViewpager.setVisibility(View.VISIBLE);
            if (data.imgUrlList != null) {
                // Each image URL becomes one Survey carrying the post title, in the same order as
                // imgUrlList, so the pager position passed to onClick indexes the same image in
                // HouseFramesActivity. If imgUrlList is null, the pager stays visible but gets no
                // data and no click callback.
                final ArrayList<Survey> surveys = new ArrayList<>(data.imgUrlList.size());
                for (String url : data.imgUrlList) {
                    Survey survey = new Survey();
                    survey.title = data.postTitle;
                    survey.img = url;
                    surveys.add(survey);
                }
                imageViewpager.setData(data.imgUrlList, data.valuation, businessType);
                imageViewpager.setClickCallback(new HouseDetailViewPager.ClickCallback() {
                    @Override
                    public void onClick(int position) {
                        HouseFramesActivity.start(BusinessDetailActivity.this, position, data.postTitle, surveys);
                    }
                });
            }
        } else {
            imageViewpager.setVisibility(View.GONE);
        }

        //标题设置
        LinkTitleBar linkTitleBar = findViewById(R.id.business_detail_layout_titlebar);
        // initPostInfo and initHouseInfo read detailBean, so the assignment at the top of this
        // method must come first.
        linkTitleBar.setTitleText(detailBean.postTitle);
        initPostInfo();

        //房源详情
        TextView descriptionTv = findViewById(R.id.business_detail_description_tv);
        // A null or empty description shows the placeholder text instead.
        descriptionTv.setText(TextUtils.isEmpty(data.descriptionDetail) ? "暂无" : data.descriptionDetail);
        initHouseInfo();

        transcribeBtn = findViewById(R.id.business_detail_transcribe_btn);
        // A transferable lead gets a visible, coloured, clickable button. Otherwise the listener
        // is removed and the button is greyed, and its visibility is left as the layout sets it.
        if (detailBean.isAbleToTransfer) {
            transcribeBtn.setVisibility(View.VISIBLE);
            transcribeBtn.setOnClickListener(this);
            transcribeBtn.setBackgroundColor(getResources().getColor(R.color.sub_color));
        } else {//不可点
            transcribeBtn.setOnClickListener(null);
            transcribeBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
        }
        Button contactBtn = findViewById(R.id.business_detail_contact_btn);
        // The contact button follows the same rule with isAbleToContact. It is never hidden, only
        // made unclickable and greyed.
        if (detailBean.isAbleToContact) {
            contactBtn.setOnClickListener(this);
            contactBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            contactBtn.setOnClickListener(null);
            contactBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
        }
    }

    private void initPostInfo() {
        TextView browseTv = findViewById(R.id.house_source_detail_layout_browse_tv);
        browseTv.setText(detailBean.browseCount);
        TextView contactTv = findViewById(R.id.business_detail_layout_contact_tv);
        contactTv.setText(detailBean.contactCount);
        TextView updateTimeTv = findViewById(R.id.house_source_detail_layout_time_tv);
        updateTimeTv.setText(detailBean.updateTime);

        // Post info rows always start with the source site and the post title, followed by rows
        // that depend on the type.
        RecyclerView postInfoRecyclerView = findViewById(R.id.business_detail_layout_postinfo_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        postInfoRecyclerView.setLayoutManager(manager);
        // 20 dp converted to pixels for the item margin decoration.
        int margin = DensityUtil.dip2px(this, 20);
        postInfoRecyclerView.addItemDecoration(new MarginDecoration(0, 0, margin, 0));
        List<NameAndValuePairBean> postInfoList = new ArrayList<>();
        postInfoList.add(new NameAndValuePairBean("来源网站", detailBean.webSourceDesc));
        postInfoList.add(new NameAndValuePairBean("原帖标题", detailBean.postTitle));

        // CHUSHOU and QIUGOU add no further rows. CHUZU adds each of its three optional rows only
        // when the value is non-empty. QIUZU always adds its four rows, even when a value is
        // empty.
        if (businessType == BusinessType.CHUSHOU) {
        } else if (businessType == BusinessType.CHUZU) {
            if (!TextUtils.isEmpty(detailBean.rentPayType)) {
                postInfoList.add(new NameAndValuePairBean("租金方式", detailBean.rentPayType));
            }
            if (!TextUtils.isEmpty(detailBean.rentRequire)) {
                postInfoList.add(new NameAndValuePairBean("出租要求", detailBean.rentRequire));
            }
            if (!TextUtils.isEmpty(detailBean.houseHighlight)) {
                postInfoList.add(new NameAndValuePairBean("房屋亮点", detailBean.houseHighlight));
            }
        } else if (businessType == BusinessType.QIUGOU) {
        } else if (businessType == BusinessType.QIUZU) {
            postInfoList.add(new NameAndValuePairBean("区域要求", BusinessModelConverter.getLocationString(detailBean)));
            postInfoList.add(new NameAndValuePairBean("居室要求", detailBean.houseModel));
            postInfoList.add(new NameAndValuePairBean("期望租金", detailBean.priceOrRange));
            postInfoList.add(new NameAndValuePairBean("入住时间", detailBean.checkTime));
        }
        BusinessDetailPostInfoAdapter adapter = new BusinessDetailPostInfoAdapter(this, postInfoList);
        postInfoRecyclerView.setAdapter(adapter);
    }

    private void initHouseInfo() {
        TextView priceNameTv = findViewById(R.id.business_detail_layout_price_name_tv);
        TextView priceValueTv = findViewById(R.id.business_detail_layout_price_value_tv);
        TextView roomNameTv = findViewById(R.id.business_detail_layout_room_name_tv);
        TextView roomValueTv = findViewById(R.id.business_detail_layout_room_value_tv);
        TextView areaTv = findViewById(R.id.business_detail_layout_area_tv);
        // Only null falls back to the placeholder; an empty string is shown as an empty field.
        areaTv.setText(detailBean.floorSpaceOrRange != null ? detailBean.floorSpaceOrRange : "暂无");

        RecyclerView houseInfoRecyclerView = findViewById(R.id.business_detail_layout_house_info_recyclerview);
        // Two-column grid in which the first item spans both columns and the rest pair up. For
        // example, a CHUZU list of region, layout, orientation and floor lays out as region alone,
        // then layout beside orientation, then floor alone.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return manager.getSpanCount();
                return 1;
            }
        });
        houseInfoRecyclerView.setLayoutManager(manager);
        int margin = DensityUtil.dip2px(this, 20);
        houseInfoRecyclerView.addItemDecoration(new MarginDecoration(0, 0, margin, 0));
        List<NameAndValuePairBean> houseInfoList = new ArrayList<>();
        // The region row is always added first, which is why the span lookup gives position 0 the
        // full width.
        houseInfoList.add(new NameAndValuePairBean("区域", BusinessModelConverter.getLocationString(detailBean)));
        // CHUSHOU and QIUGOU use the same total price and room labels and the same optional rows,
        // except that only CHUSHOU adds property age and other info.
        if (businessType == BusinessType.CHUSHOU) {
            priceNameTv.setText("总价");
            priceValueTv.setText(!TextUtils.isEmpty(detailBean.priceOrRange) ? detailBean.priceOrRange : "暂无");
            roomNameTv.setText("居室");
            roomValueTv.setText(!TextUtils.isEmpty(detailBean.houseModel) ? detailBean.houseModel : "暂无");
            if (!TextUtils.isEmpty(detailBean.houseType)) {
                houseInfoList.add(new NameAndValuePairBean("类型", detailBean.houseType));
            }
            if (!TextUtils.isEmpty(detailBean.dealRightBelong)) {
                houseInfoList.add(new NameAndValuePairBean("交易权属", detailBean.dealRightBelong));
            }
            // Orientation and floor rows are added even when their values are empty.
            houseInfoList.add(new NameAndValuePairBean("朝向", BusinessModelConverter.getTowardsString(detailBean)));
            houseInfoList.add(new NameAndValuePairBean("楼层", detailBean.floorDesc));
            if (!TextUtils.isEmpty(detailBean.decoration)) {
                houseInfoList.add(new NameAndValuePairBean("装修", detailBean.decoration));
            }
            if (!TextUtils.isEmpty(detailBean.propertyRightAge)) {
                houseInfoList.add(new NameAndValuePairBean("产权年限", detailBean.propertyRightAge));
            }
            if (!TextUtils.isEmpty(detailBean.otherInfo)) {
                houseInfoList.add(new NameAndValuePairBean("其他", detailBean.otherInfo));
            }
        } else if (businessType == BusinessType.CHUZU) {
            priceNameTv.setText("租金");
            priceValueTv.setText(!TextUtils.isEmpty(detailBean.priceOrRange) ? detailBean.priceOrRange : "暂无");
            roomNameTv.setText("居室");
            roomValueTv.setText(!TextUtils.isEmpty(detailBean.houseModel) ? detailBean.houseModel : "暂无");
            // For CHUZU, houseModel feeds both the room value above and this layout row.
            if (!TextUtils.isEmpty(detailBean.houseModel)) {
                houseInfoList.add(new NameAndValuePairBean("户型", detailBean.houseModel));
            }
            houseInfoList.add(new NameAndValuePairBean("朝向", BusinessModelConverter.getTowardsString(detailBean)));
            houseInfoList.add(new NameAndValuePairBean("楼层", detailBean.floorDesc));

            //出租的家私比较特殊
            findViewById(R.id.business_detail_configuration_item).setVisibility(View.VISIBLE);
            TextView furniture = findViewById(R.id.business_detail_configuration_tv);
            furniture.setText(TextUtils.isEmpty(detailBean.houseFurniture) ? "未知" : detailBean.houseFurniture);

        } else if (businessType == BusinessType.QIUGOU) {
            priceNameTv.setText("总价");
            priceValueTv.setText(!TextUtils.isEmpty(detailBean.priceOrRange) ? detailBean.priceOrRange : "暂无");
            roomNameTv.setText("居室");
            roomValueTv.setText(!TextUtils.isEmpty(detailBean.houseModel) ? detailBean.houseModel : "暂无");
            if (!TextUtils.isEmpty(detailBean.houseType)) {
                houseInfoList.add(new NameAndValuePairBean("类型", detailBean.houseType));
            }
            if (!TextUtils.isEmpty(detailBean.dealRightBelong)) {
                houseInfoList.add(new NameAndValuePairBean("交易权属", detailBean.dealRightBelong));
            }
            houseInfoList.add(new NameAndValuePairBean("朝向", BusinessModelConverter.getTowardsString(detailBean)));
            houseInfoList.add(new NameAndValuePairBean("楼层", detailBean.floorDesc));
            if (!TextUtils.isEmpty(detailBean.decoration)) {
                houseInfoList.add(new NameAndValuePairBean("装修", detailBean.decoration));
            }
        } else if (businessType == BusinessType.QIUZU) {
            // QIUZU hides the whole house info block; its region, room and price already appear in
            // the post info list. The adapter below is still set, holding only the region row.
            findViewById(R.id.business_detail_house_info_container).setVisibility(View.GONE);
        }
        BusinessDetailHouseInfoAdapter adapter = new BusinessDetailHouseInfoAdapter(this, houseInfoList);
        houseInfoRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and neither button action
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (R.id.business_detail_transcribe_btn == v.getId()) {//点击转移
            // Transfer does not open the form directly: it first asks the server and continues
            // only if that check succeeds.
            checkTransformDelegate();
            BusinessDigStatisticsManager.postBusinessTransButton();
        } else if (R.id.business_detail_contact_btn == v.getId()) {//点击联系
            // The contact is recorded without waiting for its result. The dialer then opens under
            // REQUEST_GO_TO_CALL, so returning from it triggers the feedback dialog.
            BusinessDigStatisticsManager.postBusinessContactButton();
            //记录联系
            recordContact();

            //跳转拨号界面
            ContactUtil.goToCallForResult(this, detailBean.contactsPhone, REQUEST_GO_TO_CALL);
        }
    }

    /**
     * Shows a progress bar while the server checks whether this lead may be transferred. The bar
     * is dismissed on every response, and the form opens only when the base handler marks the data
     * correct.
     */
    private void checkTransformDelegate() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // This call is cancelled in onDestroy, like the other calls.
        mCheckClueCall = ServiceGenerator.createService(BusinessApi.class).checkTransformDelegateFromBusiness(shangjiId);
        mCheckClueCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(result, rawResponse, throwable);
                if (dataCorrect) {
                    transferToAddCustomerOrHouse();
                }
            }
        });
    }

    /**
     * Called only after a successful server check. House types open the add-house screen with the
     * cached form and the orientation as JSON strings. Demand types open the add-customer screen
     * with the contact name, phone, a type flag (QIUGOU 1, QIUZU 2) and the lead id. Both screens
     * use request codes that onActivityResult handles.
     */
    private void transferToAddCustomerOrHouse() {
        //跳转至录入界面
        if (businessType == BusinessType.CHUSHOU || businessType == BusinessType.CHUZU) {
            if (houseDelAddForm == null) {
                // The second argument is 1 for CHUSHOU and 2 for CHUZU.
                houseDelAddForm = BusinessModelConverter.businessDetailToHouseDelAddForm(detailBean, businessType == BusinessType.CHUSHOU ? 1 : 2);
            }
            Bundle bundle = new Bundle();
            // Orientation is sent as its own JSON string alongside the serialized form.
            bundle.putString("houe_orientation", GsonUtils.toJson(detailBean.towards));
            String strJson = GsonUtils.toJson(houseDelAddForm);
            bundle.putString("json_data", strJson);
            bundle.putInt("from", FROM_BUSINESS);
            BusinessBusUtil.startAddHouseActivityForResult(this, bundle, ADD_HOUSE);
        } else if (businessType == BusinessType.QIUGOU || businessType == BusinessType.QIUZU) {
            BusinessBusUtil.startAddCustomerActivityForResult(this, detailBean.contactsName, detailBean.contactsPhone,
                    businessType == BusinessType.QIUGOU ? 1 : 2, detailBean.shangjiId, ADD_CUSTOMER);
        }
    }

    /**
     * Fire-and-forget: the override has an empty body and does not call the base onResponse, so
     * neither success nor failure reaches the user. The type code and lead id come from the loaded
     * bean.
     */
    private void recordContact() {
        recordContactCall = businessApi.recordContact(String.valueOf(detailBean.shangjiTypeCode), detailBean.shangjiId);
        recordContactCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
            }
        });
    }

    private void showFeedbackDialog() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // A list request that is still running is cancelled, so only the latest response can open
        // a dialog.
        if (feedbackListCall != null) {
            feedbackListCall.cancel();
        }
        feedbackListCall = businessApi.getFeedbackList();
        feedbackListCall.enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(this) {
            @Override
            public void onResponse(Result<ConnectFeedback> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                progressBar.dismiss();
                // The dialog appears only for a correct result with a non-empty list. A correct
                // but empty list is uploaded as an error report with the result as JSON, and
                // nothing is shown.
                if (dataCorrect && result.data != null) {
                    if (CollectionUtil.isNotEmpty(result.data.listData)) {
                        // The response can arrive after the user has left the page, when adding a
                        // fragment would fail.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        final ConnectFeedbackDialogFragment dialogFragment = ConnectFeedbackDialogFragment.newInstance(new ConnectFeedback(UIUtils.getString(R.string.clue_feedback_title), result.data.listData));
                        dialogFragment.setCallback(new ConnectFeedbackDialogFragment.Callback() {
                            @Override
                            public void onConfirm(ConnectFeedback.Feedback feedback) {
                                // Confirming removes the dialog and, when an option was picked,
                                // posts its code; a null choice just closes the dialog.
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.remove(dialogFragment);
                                transaction.commitAllowingStateLoss();
                                if (feedback != null) {
                                    postFeedback(feedback.code);
                                }
                            }
                        });
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(dialogFragment, FEEDBACK_DIALOG_TAG);
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state, where a plain commit would throw
                        // IllegalStateException.
                        transaction.commitAllowingStateLoss();
                    } else {
                        CustomerErrorUtil.simpleUpload("showFeedbackDialog", "AlliancePlugin/m_business/BusinessDetailActivity",
                                "showFeedbackDialog接口返回反馈列表数据为空", GsonUtils.toJson(result));
                    }
                }
            }
        });
    }

    /**
     * Sends the chosen feedback code with this lead's type value and id, all as strings. As with
     * the list request, an earlier post that is still running is cancelled first, and a success
     * toast appears only for correct data.
     */
    private void postFeedback(int code) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (postFeedbackCall != null)
            postFeedbackCall.cancel();
        postFeedbackCall = businessApi.postFeedback(String.valueOf(businessType.getTypeValue()), shangjiId, String.valueOf(code));
        postFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.submit_success));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ADD_HOUSE and ADD_CUSTOMER share handling. On RESULT_OK the transfer button is made
        // unclickable and greyed, and this page returns RESULT_OK to its caller and closes. Any
        // other result code leaves the page as it is.
        switch (requestCode) {
            case ADD_HOUSE:
            case ADD_CUSTOMER:
                if (resultCode == Activity.RESULT_OK) {
                    transcribeBtn.setOnClickListener(null);
                    transcribeBtn.setBackgroundColor(getResources().getColor(R.color.main_text_sub));
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Any return from the dialer opens the feedback flow, whatever its result code.
            case REQUEST_GO_TO_CALL:
                showFeedbackDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each call field is set only when its action first runs, hence the null checks.
        // Cancelling drops pending requests once the page is destroyed.
        if (recordContactCall != null) recordContactCall.cancel();
        if (feedbackListCall != null) feedbackListCall.cancel();
        if (postFeedbackCall != null) postFeedbackCall.cancel();
        if (mCheckClueCall != null) mCheckClueCall.cancel();
    }

    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }
}
