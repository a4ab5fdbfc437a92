/*
 * Binds one customer record to a list-item view and wires that item's call, message and
 * write-remark buttons. The fields cover name, progress step, occupancy date, owner, demand text,
 * districts, a three-star rating and tags. The holder either wraps an existing view together with
 * an activity, or inflates the item layout from a context; in the second case mActivity stays
 * null, and the buttons take the non-plugin contact paths. The remark button first checks the
 * follow state, then asks the server for a gray switch: a true switch opens the follow-up screen,
 * and anything else falls back to a text dialog that posts the remark directly. Static helpers for
 * districts, rating and tags are public so other views can reuse them.
 */
package com.cydetec.link.customer.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.utils.CustomerContactUtils;
import com.cydetec.link.customer.input.model.InputGraySwitchVo;

import java.util.List;

import retrofit2.Response;

public class CustomerViewHolder {
    /**
     * Root of the item; initSelfView looks up every widget field from it, so its layout must
     * contain all those ids.
     */
    private View mRootView;
    /**
     * Set only by the two-argument constructor; when it is null, every click handler takes the
     * non-plugin branch.
     */
    private Activity mActivity;

    private TextView mTvDec;
    private TextView mTvName;
    private TextView mTvOwner;
    private ImageView[] mIvStars;
    private LinearLayout mLlProgress;
    private TextView mTvDistrict;
    private TextView mTvProgress;
    private ImageView mCallBtn;
    private ImageView mMsgBtn;
    private TextView mWriteRemarkBtn;
    private TextView mTvDateTitle;
    private TextView mTvDate;
    private TagLayout mLayoutTag;
    /**
     * Holds the latest gray-switch request so a repeated remark click can cancel a pending one
     * before starting another.
     */
    private HttpCall<Result<InputGraySwitchVo>> mGraySwitchCall;


    public CustomerViewHolder(Activity activity,View v){
        mRootView = v;
        mActivity = activity;
        initSelfView(mRootView);
    }

    public CustomerViewHolder(Context context){
        // Inflating with a null parent means the layout root's own layout_ parameters are not
        // applied until a container adds the view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.cu_customer_item, null);
        initSelfView(mRootView);
    }

    /**
     * Convenience form that inflates and fills in one step, with no activity.
     */
    public CustomerViewHolder(Context context, CustomerVo customerVo) {
        this(context);
        setData(customerVo);
    }

    /**
     * Meant to be called again when a view is reused; views it touches only conditionally keep old
     * content, e.g. a null showOccupancy leaves the previous date text and an empty district list
     * leaves the previous districts.
     */
    public void setData(CustomerVo customerVo){
        mTvName.setText(customerVo.name);
        // The progress row is hidden for a null or empty lastStep, but the text is still written
        // so it is current if the row is shown again.
        mLlProgress.setVisibility(TextUtils.isEmpty(customerVo.lastStep)? View.GONE : View.VISIBLE);
        mTvProgress.setText(customerVo.lastStep);
        if (customerVo.showOccupancy != null) {
            mTvDateTitle.setText(customerVo.showOccupancy.name);
            mTvDate.setText(customerVo.showOccupancy.value);
        }
        if (TextUtils.isEmpty(customerVo.brokerName)) {
            mTvOwner.setVisibility(View.GONE);
        } else {
            mTvOwner.setVisibility(View.VISIBLE);
            mTvOwner.setText(customerVo.brokerName);
        }
        mTvDec.setText(customerVo.demandInfo);
        setDistrict(mTvDistrict, customerVo.districtList);
        setRate(customerVo.rate);
        setTags(customerVo.tags);
        // Listeners are rebound on every setData so they capture the current customer's ids rather
        // than those of an earlier binding.
        setClickListener(mRootView.getContext(),customerVo.id,customerVo.isLj,customerVo.uid, customerVo.isAttention);
    }

    /**
     * Each handler posts its click statistic with ucID before acting, so the statistic is recorded
     * even when the action is refused or fails.
     */
    public void setClickListener(final Context context, final String customerID, boolean isLj, final String ucID, final boolean isAttention){
        mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDigStaticsManager.postCustomerListClickCall(ucID);
                // A non-null activity selects the plugin variant, which also receives the
                // activity.
                if (mActivity != null){
                    CustomerContactUtils.goToCallCustomerPlugin(mActivity,customerID,context,0);
                }else {
                    CustomerContactUtils.goToCallCustomer(context,customerID);
                }
            }
        });
        mMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDigStaticsManager.postCustomerListClickIM(ucID);
                if (mActivity != null){
                    // The IM-entry statistic is posted only from the success callback, i.e. when
                    // the chat actually opens.
                    CustomerContactUtils.checkIMToChatCustomerPlugin(mActivity,context, customerID, ucID, new CustomerContactUtils.OnCheckIMSuccess() {
                        @Override
                        public void goToChatSuccess() {
                            CustomerDigStaticsManager.postCustomerListToIM();
                        }
                    });
                }else{
                    CustomerContactUtils.checkIMToChat(context, customerID,ucID, new CustomerContactUtils.OnCheckIMSuccess() {
                        @Override
                        public void goToChatSuccess() {
                            CustomerDigStaticsManager.postCustomerListToIM();
                        }
                    });
                }
            }
        });
        mWriteRemarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerDigStaticsManager.postCustomerListClickRemark(ucID);
                // Unfollowed customers get a toast and no request is made; isAttention is captured
                // at bind time, not re-read on click.
                if (!isAttention) {
                    ToastUtilWrapper.toast(R.string.cu_unfollow_hint);
                    return ;
                }
                onClickWriteRemark(context, customerID, ucID);
            }
        });
    }

    /**
     * Posts a statistic tagged with a fixed source string, cancels any pending gray-switch call,
     * then enqueues a fresh one whose response decides between the new follow-up screen and the
     * old dialog.
     */
    private void onClickWriteRemark(final Context context, final String customerID, final String ucID) {
        CustomerDigStaticsManager.postWriteFollowUpClick("ershouke/liebiao");
        if (mGraySwitchCall != null && !mGraySwitchCall.isCanceled()) {
            mGraySwitchCall.cancel();
        }
        mGraySwitchCall = ServiceGenerator.createService(CustomerApi.class).checkFollowUpGraySwitch();

        mGraySwitchCall.enqueue(new LinkCallbackAdapter<Result<InputGraySwitchVo>>(mActivity) {
            @Override
            public void onResponse(Result<InputGraySwitchVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is read after super.onResponse has run, and it short-circuits before
                // result is touched. Example: a correct response with graySwitch true opens the
                // follow-up screen, while graySwitch false, null data or a failed call all fall
                // back to oldWriteRemark.
                if (dataCorrect && result.data != null && result.data.graySwitch) {
                    CustomerBusUtil.startWriteFollowUp(context, customerID);
                } else {
                    oldWriteRemark(context, customerID, ucID);
                }
            }
        });
    }

    /**
     * Builds a text-entry dialog on a PluginDialogContext that combines mActivity and the view's
     * context; confirming posts the remark, cancelling only records a statistic.
     */
    private void oldWriteRemark(Context context, final String customerID, final String ucID) {
        final PluginDialogContext dialogContext = new PluginDialogContext(mActivity, context);

        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(dialogContext).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String text) {
                CustomerDigStaticsManager.postCustomerRemarkSave(ucID);
                CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                // The network callback is bound to the dialog context rather than the activity.
                customerApi.addCustomerRemark(customerID, text).enqueue(new LinkCallbackAdapter<Result>(dialogContext) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // On a correct response, the toast shows whatever text the result carries
                        // in its error field.
                        if (dataCorrect) {
                            ToastUtilWrapper.toast(result.error);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                CustomerDigStaticsManager.postCustomerRemarkCancel(ucID);
            }
        });
        // Title, hint and empty-input text must be set before show so they appear in the dialog.
        builder.setTitle(UIUtils.getString(R.string.cu_write_follow));
        builder.setHint(UIUtils.getString(R.string.cu_remark_hint));
        builder.setEmptyAlertText(UIUtils.getString(R.string.cu_remark_null));
        builder.show();
    }

    public static void setPrice(TextView tv, int minTotal, int maxTotal, int area) {
        tv.setText(maxTotal + "-" + MathUtils.getPrice(minTotal, area));
    }

    /**
     * Example: 20 and 35 give "20-35" followed by the unit_ping resource string.
     */
    public static void setArea(TextView tv, int minArea, int maxArea) {
        tv.setText(minArea + "-" + maxArea + LibConfig.getResources().getString(R.string.unit_ping));
    }

    public static void setRoom(TextView tv, int room, int available) {
        tv.setText(room + "-" + available + LibConfig.getResources().getString(R.string.unit_ju));
    }

    /**
     * Joins the names in list order; for ["A", "B", "C"] the text becomes "A / B / C". A null or
     * empty list returns without changing tv.
     */
    public static void setDistrict(TextView tv,List<String> districts) {
        if (districts == null || districts.size() == 0) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < districts.size(); i++) {
            names.append(districts.get(i));
            // The separator is appended only between items, so a single name has none.
            if (i < districts.size() - 1) {
                names.append(" / ");
            }
        }
        tv.setText(names.toString());
    }

    /**
     * Star i is checked when rate > i. With three stars, rate 2 checks indices 0 and 1 and leaves
     * index 2 normal; rate 0 or less checks none, and rate 3 or more checks all.
     */
    public static void setRate(ImageView[] iv_widget, int rate) {
        for (int i = 0; i < iv_widget.length; i++) {
            iv_widget[i].setImageDrawable(LibConfig.getResources().getDrawable(rate > i ?  R.drawable.cu_star_checked : R.drawable.cu_star_normal));
        }
    }

    private void setRate(int rate) {
        setRate(mIvStars, rate);
    }

    /**
     * Old tag views are removed before new ones are added, so rebinding a reused layout does not
     * pile up tags; null or empty hides the layout entirely.
     */
    public static void setTags(TagLayout tagLayout,List<TagItemVo> tags) {
        if (CollectionUtil.isEmpty(tags)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            for (TagItemVo tagVo : tags) {
                tagLayout.addView(new TagColorView(tagLayout.getContext(), tagVo));
            }
        }

    }

    private void setTags(List<TagItemVo> tags){
        setTags(mLayoutTag, tags);
    }

    public View getRootView(){
        return mRootView;
    }

    /**
     * Each cast must match the widget type in the layout.
     */
    private void initSelfView(View v){
        mTvDec = (TextView) v.findViewById(R.id.tv_dec);
        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mTvOwner = (TextView) v.findViewById(R.id.tv_owner);
        mTvProgress = (TextView) v.findViewById(R.id.tv_progress);
        mLlProgress = (LinearLayout) v.findViewById(R.id.ll_progress);
        mTvDistrict = (TextView) v.findViewById(R.id.tv_district);
        // Array order fixes which star each rate index controls in setRate.
        mIvStars = new ImageView[]{(ImageView) v.findViewById(R.id.iv_star_1),
                (ImageView) v.findViewById(R.id.iv_star_2), (ImageView) v.findViewById(R.id.iv_star_3)};
        mLayoutTag = (TagLayout) v.findViewById(R.id.ll_tag);
        mCallBtn = (ImageView) v.findViewById(R.id.btn_call);
        mMsgBtn = (ImageView) v.findViewById(R.id.btn_msg);
        mWriteRemarkBtn = (TextView) v.findViewById(R.id.btn_write_remark);
        mTvDateTitle = (TextView) v.findViewById(R.id.tv_date_title);
        mTvDate = (TextView) v.findViewById(R.id.tv_date);
    }
}
