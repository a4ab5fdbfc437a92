/*
 * Fills a RecyclerView customer list from CustomerListItemVo items through one item binding that
 * serves every position. For each row, convert fills a header from vo.top (focus banner, name,
 * stars, service text, tags) and a body of option rows from vo.body.demand and then vo.body.base.
 * It also configures a footer view with the adapter's type values and group-change listener, and
 * then posts an exposure event. Header and body taps go through onBodyClick, which opens customer
 * detail and posts click events. A tag tap may fetch and show an explanation dialog or open a
 * scheme URL. mMainType "1" selects the private-list analytics ids, and any other value selects
 * the cooperative ones.
 */
package com.cydetec.link.customer.newlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.bean.CustomerListOptionVo;
import com.cydetec.link.customer.newlist.bean.CustomerTagDetailVo;
import com.cydetec.link.customer.newlist.dialog.CustomerAddGroupDialog;
import com.cydetec.link.customer.newlist.fragment.NewCustomerListFragment;
import com.cydetec.link.customer.newlist.view.CustomerListBodyItemView;
import com.cydetec.link.customer.newlist.view.CustomerListFootorView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class NewCustomerListAdapter extends CommonMultiTypeRvAdapter<CustomerListItemVo> {
    /**
     * This request code is passed when detail is opened from a refreshable list. Otherwise
     * onBodyClick passes -1.
     */
    public static final int REQUEST_CODE_CUSTOMER_DETAIL = 100;
    private Context mContext;
    private String mCurTypeValue; // 客源分类值
    private String mMainType; //"1"-客源（私客）列表，其他-合作客列表
    private Activity mActivity;
    /**
     * Chooses the request code in onBodyClick: true passes REQUEST_CODE_CUSTOMER_DETAIL and false
     * passes -1.
     */
    private boolean mIsRefresh;

    private CustomerListItemVo mCustomerListItemVo;
    // 添加、移除分组接口
    private CustomerAddGroupDialog.IOnCustomerGroupChangeListener mCustomerGroupChangeListener;
    // 进入客源、合作客源详情
    private NewCustomerListFragment.IOnCustomerDetailEnterListener mEnterCustomerDetailListener;

    /**
     * The activity is kept apart from the context because navigation, dialogs and the progress bar
     * use the activity, while views and sizes use the context. curTypeValue and mainType are
     * forwarded to every footer, and mainType also selects the analytics ids and dialog module
     * name.
     */
    public NewCustomerListAdapter(Activity activity, Context context, RecyclerView rv, String curTypeValue, boolean isRefresh, String mainType) {
        super(context, rv);
        this.mContext = context;
        this.mActivity = activity;
        this.mCurTypeValue = curTypeValue;
        this.mMainType = mainType;
        this.mIsRefresh = isRefresh;
    }


    /**
     * Each footer receives this listener when its row is bound. Setting it later only reaches rows
     * bound after that.
     */
    public void setOnCustomerGroupChangeListener(CustomerAddGroupDialog.IOnCustomerGroupChangeListener iOnCustomerGroupChangeListener) {
        mCustomerGroupChangeListener = iOnCustomerGroupChangeListener;
    }

    /**
     * onBodyClick calls this listener after opening detail and posting its click event. It may
     * stay null.
     */
    public void setOnCustomerDetailEnterListener(NewCustomerListFragment.IOnCustomerDetailEnterListener listener) {
        mEnterCustomerDetailListener = listener;
    }

    @Override
    public void setMultiItem() {
        // Registers the only row binding. Its isForViewType returns true, so it handles every
        // item.
        addItemViewDelegate(new NewListItemBinding(mContext));
    }

    /**
     * Binds one customer row. As an inner class it reads the adapter's mActivity, mMainType and
     * listeners, while its own mContext shadows the adapter's one with the same value passed in
     * setMultiItem.
     */
    public class NewListItemBinding implements BaseRvItemBindingItf<CustomerListItemVo> {
        private Context mContext;

        public NewListItemBinding(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getLayoutId() {
            return R.layout.cu_fragment_new_list_item;
        }


        /**
         * A null vo leaves the recycled row untouched. Otherwise every bind rebuilds the tag and
         * body child views and sets fresh click listeners, so nothing from the previous item
         * survives in them.
         */
        @Override
        public void convert(BaseRvViewHolder holder, final CustomerListItemVo vo, final int position) {
            if (vo != null) {
                ConstraintLayout customerInfoHeader = holder.getView(R.id.customer_info_header);
                ConstraintLayout clFocus = holder.getView(R.id.cl_focus_customer);
                TextView tvFocus = holder.getView(R.id.tv_focus_customer);
                ImageView ivFocus = holder.getView(R.id.iv_focus_customer);
                ConstraintLayout clCustomerTopInfo = holder.getView(R.id.cl_customer_top_info);
                TextView tvName = holder.getView(R.id.tv_name);
                // setRate fills these three stars from vo.top.rate, or sets all of them to the
                // normal drawable when top is absent.
                ImageView[] starViews = new ImageView[3];
                starViews[0] = holder.getView(R.id.iv_star_1);
                starViews[1] = holder.getView(R.id.iv_star_2);
                starViews[2] = holder.getView(R.id.iv_star_3);
                TextView tvServiceInfo = holder.getView(R.id.tv_service_info);
                FlowLayout llTag = holder.getView(R.id.ll_tag);

                // When top is null the header is cleared, so a recycled row does not keep the
                // previous customer's header content.
                if (vo != null && vo.top != null) {
                    // focusMsgType chooses the banner. 0 hides it and gives the info block a 20dp
                    // top padding. 1, 2 and 3 show it with green, yellow and red background, text
                    // color and icon, and use no top padding because the banner sits above.
                    if (vo.top.focusMsgType == 0) {
                        clFocus.setVisibility(View.GONE);
                        clCustomerTopInfo.setPadding(UIUtils.dip2px(mContext, 20), UIUtils.dip2px(mContext, 20), UIUtils.dip2px(mContext, 20), 0);
                    } else if (vo.top.focusMsgType == 1) {
                        clFocus.setVisibility(View.VISIBLE);
                        clFocus.setBackground(UIUtils.getDrawable(R.drawable.focus_customer_green_bg));
                        SensitiveDataMonitor.monitor(vo.top.focusMsg);
                        tvFocus.setText(vo.top.focusMsg);
                        tvFocus.setTextColor(UIUtils.getColor(R.color.operate_color));
                        ivFocus.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_focus_green));
                        clCustomerTopInfo.setPadding(UIUtils.dip2px(mContext, 20), 0, UIUtils.dip2px(mContext, 20), 0);
                    } else if (vo.top.focusMsgType == 2) {
                        clFocus.setVisibility(View.VISIBLE);
                        clFocus.setBackground(UIUtils.getDrawable(R.drawable.focus_customer_yellow_bg));
                        SensitiveDataMonitor.monitor(vo.top.focusMsg);
                        tvFocus.setText(vo.top.focusMsg);
                        tvFocus.setTextColor(UIUtils.getColor(R.color.color_FAAD14));
                        ivFocus.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_focus_yellow));
                        clCustomerTopInfo.setPadding(UIUtils.dip2px(mContext, 20), 0, UIUtils.dip2px(mContext, 20), 0);
                    } else if (vo.top.focusMsgType == 3) {
                        clFocus.setVisibility(View.VISIBLE);
                        clFocus.setBackground(UIUtils.getDrawable(R.drawable.focus_customer_red_bg));
                        SensitiveDataMonitor.monitor(vo.top.focusMsg);
                        tvFocus.setText(vo.top.focusMsg);
                        tvFocus.setTextColor(UIUtils.getColor(R.color.color_fa3f3f));
                        ivFocus.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_focus_red));
                        clCustomerTopInfo.setPadding(UIUtils.dip2px(mContext, 20), 0, UIUtils.dip2px(mContext, 20), 0);
                    }
                    SensitiveDataMonitor.monitor(vo.top.name);
                    tvName.setText(vo.top.name);
                    // The size is given in dp units, so it does not follow the system font scale.
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

                    setRate(starViews, vo.top.rate);

                    // A null serviceInfo becomes an empty string before Html.fromHtml, and any
                    // HTML markup in the string styles the displayed text.
                    Spanned serviceInfo = Html.fromHtml(vo.top.serviceInfo == null ? "" : vo.top.serviceInfo);
                    SensitiveDataMonitor.monitor(serviceInfo);
                    tvServiceInfo.setText(serviceInfo);
                    tvServiceInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);

                    if (CollectionUtil.isEmpty(vo.top.tags)) {
                        llTag.setVisibility(View.GONE);
                    } else {
                        llTag.setVisibility(View.VISIBLE);
                        // Old tag views are removed first, so a recycled row does not pile up tags
                        // from earlier binds.
                        llTag.removeAllViews();
                        View item = null;
                        for (TagItemVo tagItemVo : vo.top.tags) {
                            // A new view is made for each tag. registerTagClickListener decides
                            // whether it gets a click handler, based on redirectType and the
                            // customer id.
                            item = new TagColorView(llTag.getContext(), tagItemVo);
                            registerTagClickListener(tagItemVo, item, vo.top.customerId);
                            llTag.addView(item);
                        }
                    }
                } else {
                    clFocus.setVisibility(View.GONE);
                    clCustomerTopInfo.setPadding(UIUtils.dip2px(mContext, 20), UIUtils.dip2px(mContext, 20), UIUtils.dip2px(mContext, 20), 0);
                    tvName.setText("");
                    // A rate of 0 shows all three stars in their normal, unchecked form.
                    setRate(starViews, 0);
                    tvServiceInfo.setText("");
                    llTag.removeAllViews();
                    llTag.setVisibility(View.GONE);
                }

                // The listener is set on every bind and captures this bind's vo and position, so a
                // recycled header opens the customer it currently shows.
                customerInfoHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        onBodyClick(vo, position);
                    }
                });

                LinearLayout llBody = holder.getView(R.id.customer_info_container);
                // Body rows are rebuilt on every bind, and clearing them first stops rows from
                // stacking up across recycling.
                llBody.removeAllViews();

                CustomerListBodyItemView view;

                // One shared label width is passed to every body row, demand and base alike. For
                // example, demand names of lengths 2 and 4 and base names of length 3 give 4 for
                // all rows.
                int maxLableTextLenth = 0;
                int maxDemandLableTextLenth = 0;
                int maxBaseLableTextLenth = 0;

                if (vo.body != null) {
                    maxDemandLableTextLenth = CollectionUtil.isNotEmpty(vo.body.demand) ? getMaxLength(vo.body.demand) : 0;
                    maxBaseLableTextLenth = CollectionUtil.isNotEmpty(vo.body.base) ? getMaxLength(vo.body.base) : 0;
                    maxLableTextLenth = Math.max(maxDemandLableTextLenth, maxBaseLableTextLenth);
                }

                if (vo.body != null) {
                    if (CollectionUtil.isNotEmpty(vo.body.demand)) {
                        for (int i = 0; i < vo.body.demand.size(); i++) {
                            if (vo.body.demand.get(i) != null) {
                                // The first demand row passes 14 where later ones pass 4. Demand
                                // rows get no more-action listener, and null entries are skipped.
                                view = new CustomerListBodyItemView(mContext, vo.body.demand.get(i), 0, i == 0 ? 14 : 4, maxLableTextLenth, null);
                                llBody.addView(view);
                            }
                        }
                    }

                    if (CollectionUtil.isNotEmpty(vo.body.base)) {
                        for (int i = 0; i < vo.body.base.size(); i++) {
                            if (vo.body.base.get(i) != null) {
                                // Only the last base row passes 16 in the third argument, while
                                // the others pass 0. For three base items, indexes 0 and 1 pass 0
                                // and index 2 passes 16. Every base row gets a more-action
                                // listener.
                                view = new CustomerListBodyItemView(mContext, vo.body.base.get(i), i == vo.body.base.size() - 1 ? 16 : 0, 4, maxLableTextLenth, new CustomerListBodyItemView.IOnMoreActionClickListener() {
                                    @Override
                                    public void onClick(CustomerListOptionVo option) {
                                        // The jump needs both customerId and customerUid. Without
                                        // either one, the whole item is serialized with GsonUtils
                                        // and uploaded as an error record instead of navigating.
                                        if (vo != null && vo.top != null && !TextUtils.isEmpty(vo.top.customerId) && !TextUtils.isEmpty(vo.top.customerUid)) {
                                            // The scheme URL carries both ids and
                                            // jumpToTypeId=maintain_suggest, so the detail page
                                            // opens on that tab.
                                            String url = "lianjiaatom://flutter/boost/page" + "?" +
                                                    "flutter_url=newhouse/house/customer&" +
                                                    "customerId=" + vo.top.customerId + "&" +
                                                    "customerUid=" + vo.top.customerUid + "&" +
                                                    "jumpToTypeId=maintain_suggest";
                                            CustomerBusUtil.start(mActivity, url, null);
                                        } else {
                                            CustomerErrorUtil.simpleUpload("JUMP_CUSTOMER_ERROR", "NewCustomerListAdapter", "跳转客源详情页，作业建议 Tab失败", GsonUtils.toJson(vo));
                                        }
                                    }
                                });
                                llBody.addView(view);
                            }
                        }
                    }
                }
                // Tapping the body opens detail the same way as tapping the header.
                llBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        onBodyClick(vo, position);
                    }
                });

                // The footer view is reused across items, so it receives the current item,
                // position and the adapter's settings on every bind.
                CustomerListFootorView footView = holder.getView(R.id.customer_footor_view_container);
                footView.setCurTypeValue(mCurTypeValue);
                footView.setPosition(position);
                footView.setListItemVo(vo);
                footView.setActivity(mActivity);
                footView.setMainType(mMainType);
                footView.setListener(mCustomerGroupChangeListener);
                footView.setSourceType("客源列表");

                // Customer id and tag names are added only when top is present. Location and
                // source type are added only for the private list, whose event id also differs
                // from the cooperative one.
                HashMap<String, Object> expoAttrs = new HashMap<>();
                if (vo != null && vo.top != null) {
                    expoAttrs.put("cust_id", TextUtils.isEmpty(vo.top.customerId) ? "" : vo.top.customerId);
                    expoAttrs.put("tagName", getTagNameString(vo));
                }
                if ("1".equals(mMainType)) {
                    expoAttrs.put("location_number", position);
                    expoAttrs.put("source_type", "客源-列表");
                    CustomerDigStaticsManager.postModuleExposure("46512", "customerlist/all", expoAttrs);
                } else {
                    CustomerDigStaticsManager.postModuleExposure("46719", "cooperative_all", expoAttrs);
                }
            }
        }

        /**
         * Joins non-empty tag names with a comma in front of each, so the result starts with a
         * comma. Tags A, B and a nameless one give ",A,B", and no tags give "". The caller must
         * ensure vo.top is non-null.
         */
        private String getTagNameString(CustomerListItemVo vo) {
            String tags = "";
            if (vo.top.tags != null && !vo.top.tags.isEmpty()) {
                for (TagItemVo tagItemVo : vo.top.tags) {
                    if (tagItemVo != null && !TextUtils.isEmpty(tagItemVo.name)) {
                        tags = tags + "," + tagItemVo.name;
                    }
                }
            }
            return tags;
        }

        private void registerTagClickListener(final TagItemVo tagInfo, View item, final String customerId) {
            // A tag without a name, or a row without a customer id, gets no listener, because the
            // dialog request needs both. Each bind creates a fresh TagColorView, so no older
            // listener is left on it.
            if (item == null || tagInfo == null || TextUtils.isEmpty(tagInfo.name) || TextUtils.isEmpty(customerId)) {
                return;
            }
            // 0: no redirect, 1: show explanation dialog, 2: open scheme url
            if (tagInfo.redirectType == 0) {
                return;
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (1 == tagInfo.redirectType) {
                        // The progress bar is shown on the activity while the request runs. It is
                        // cancelled first in the response callback, whatever the outcome.
                        final MyProgressBar progressBar = new MyProgressBar(mActivity);
                        progressBar.show();
                        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                        customerApi.getTagDialogInfo(customerId, tagInfo.name).enqueue(new LinkCallbackAdapter<Result<CustomerTagDetailVo>>(mActivity) {
                            @Override
                            public void onResponse(Result<CustomerTagDetailVo> result, Response<?> response, Throwable throwable) {
                                progressBar.cancel();
                                // The superclass handling runs before dataCorrect, a field of
                                // LinkCallbackAdapter, is read. The dialog appears only when that
                                // check passes and data is present.
                                super.onResponse(result, response, throwable);
                                if (dataCorrect && result.data != null) {
                                    // An empty explanation shows no dialog and posts no exposure
                                    // event.
                                    if (TextUtils.isEmpty(result.data.labelExplain)) {
                                        return;
                                    }
                                    // The module name in the exposure event follows the same "1"
                                    // test on mMainType as the other analytics calls.
                                    String moduleName = "1".equals(mMainType) ? "客源（私客）列表" : "合作客列表";
                                    CustomerDigStaticsManager.postCooperationLabelDialogExposure(customerId, moduleName, "标签释义弹窗曝光", tagInfo.name);
                                    // PluginDialogContext wraps both the activity and the context
                                    // for the dialog. The positive button only dismisses it unless
                                    // the analytics bridge returns 1.
                                    MyAlertDialog dialog = new MyAlertDialog(new PluginDialogContext(mActivity, mContext));
                                    dialog.setSubTitle(R.string.cu_cooperation_protect_time)
                                            .setMessage(result.data.labelExplain)
                                            .setPositiveButton(R.string.cu_platform_clue_i_know, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                }
                            }
                        });
                    } else if (2 == tagInfo.redirectType) {
                        // For redirectType 2 an empty url does nothing. Values other than 1 and 2
                        // also do nothing on click.
                        if (!TextUtils.isEmpty(tagInfo.url)) {
                            SchemeAction.doUriAction(mActivity, tagInfo.url);
                        }
                    }
                }
            });
        }

        /**
         * Returns the length of the longest non-empty name, skipping null items. A list with no
         * named items gives 0. For example, names "AB", null and "ABCD" give 4.
         */
        private int getMaxLength(List<CustomerListOptionVo> demand) {
            int maxLableTextLenth = 0;
            if (CollectionUtil.isNotEmpty(demand)) {
                for (int i = 0; i < demand.size(); i++) {
                    if (demand.get(i) != null) {
                        String name = demand.get(i).name;
                        if (!TextUtils.isEmpty(name)) {
                            int len = name.length();
                            if (len > maxLableTextLenth) {
                                maxLableTextLenth = len;
                            }
                        }
                    }
                }
            }
            return maxLableTextLenth;
        }

        /**
         * Opens detail by detailSchema when it is set and by customerId otherwise. The request
         * code is -1 unless mIsRefresh is true. After navigating, it posts a click event and
         * notifies the detail listener. A null vo or top does nothing at all.
         */
        private void onBodyClick(CustomerListItemVo vo, int location) {
            if (vo != null && vo.top != null) {
                if (!TextUtils.isEmpty(vo.top.detailSchema)) {
                    CustomerBusUtil.startCustomerDetailActivityWithSchema(mActivity, vo.top.detailSchema, !mIsRefresh ? -1 : REQUEST_CODE_CUSTOMER_DETAIL);
                } else {
                    CustomerBusUtil.startCustomerDetailActivity(mActivity, vo.top.customerId, !mIsRefresh ? -1 : REQUEST_CODE_CUSTOMER_DETAIL);
                }
                // Builds the same comma-prefixed string that getTagNameString produces.
                String tagName = "";
                if (vo.top.tags != null && !vo.top.tags.isEmpty()) {
                    for (TagItemVo tagItemVo : vo.top.tags) {
                        if (tagItemVo != null && !TextUtils.isEmpty(tagItemVo.name)) {
                            tagName += "," + tagItemVo.name;
                        }
                    }
                }
                HashMap<String, Object> attrs = new HashMap<>();
                attrs.put("tagName", tagName);
                attrs.put("cust_id", TextUtils.isEmpty(vo.top.customerId) ? "" : vo.top.customerId);
                // The private list posts an app click with location_number and its source type,
                // while the cooperative list posts a module click with only tag names and customer
                // id.
                if ("1".equals(mMainType)) {
                    attrs.put("location_number", location);
                    attrs.put("source_type", "客源列表");
                    CustomerDigStaticsManager.postAppClick("30874", "customerlist/all", attrs);
                } else {
                    CustomerDigStaticsManager.postModuleClick("46720", "cooperative_all", attrs);
                }
                if (mEnterCustomerDetailListener != null) {
                    mEnterCustomerDetailListener.onCustomerDetailEntered();
                }
            }

        }


        @Override
        public boolean isForViewType(CustomerListItemVo vo, int position) {
            // Always true, so this binding serves every position.
            return true;
        }

        /**
         * Sets the first rate stars to the checked drawable and the rest to the normal one. Rate 2
         * gives checked, checked, normal; rate 5 checks all three; and rate 0 or below checks
         * none.
         */
        private void setRate(ImageView[] starViews, int rate) {
            for (int i = 0; i < starViews.length; i++) {
                Drawable drawable;
                if (rate > i) {
                    drawable = LibConfig.getResources().getDrawable(R.drawable.cu_new_star_checked);
                } else {
                    drawable = LibConfig.getResources().getDrawable(R.drawable.cu_star_normal);
                }
                starViews[i].setImageDrawable(drawable);
            }
        }
    }

}
