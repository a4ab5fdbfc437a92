/*
 * List adapter for the houses in a viewing-appointment detail, filling one row for each
 * BookShowHouseVo. A row shows the broker's name, role, avatar and call button, then a house card
 * bound by BookShowDetailHouseHolder, plus the remark, viewing time, customer willingness and
 * rating. The rating text is parsed as HTML, and each link in it is routed through SchemeAction.
 * When built with an appointment id and a SaveRemakCallBack, a row offers a write-remark button.
 * writeRemark opens a text dialog, posts the entered text to BookShowApi and, on success, calls
 * the callback so the owner can reload.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfo;
import com.cydetec.link.customer.bookshow.model.RemarkModel;
import com.cydetec.link.customer.bookshow.presenter.BookShowDetailHouseHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class BookShowDetailListAdapter extends ResourceListAdapter<BookShowHouseVo> {

    /**
     * This id is sent with every saved remark. The write-remark button is enabled only when the id
     * is non-empty and callBack is set.
     */
    String mBookshowId;
    SaveRemakCallBack callBack;

    /**
     * Delegates to the single-argument constructor for the layout, then stores the id and callback
     * used for remark editing.
     */
    public BookShowDetailListAdapter(Context context, String id, SaveRemakCallBack callBack) {
        this(context);
        this.mBookshowId = id;
        this.callBack = callBack;
    }

    public BookShowDetailListAdapter(Context context) {
        super(context, R.layout.cu_bookshow_detail_house_list_item);
    }

    @Override
    public void bindView(View view, int position, BookShowHouseVo item) {
        // The holder is created on a view's first bind and stored in its tag; later binds read it
        // back.
        BookShowDetailHouseHolder holder = (BookShowDetailHouseHolder) view.getTag();
        if (holder == null) {
            holder = new BookShowDetailHouseHolder(view);
            view.setTag(holder);
        } else {
            holder = (BookShowDetailHouseHolder) view.getTag();
        }

        // This returns before any child view is reset, so a row whose item or houseInfo is missing
        // keeps whatever the previous bind set. Every click listener below is attached only after
        // this check, so writeRemark always sees a non-null houseInfo.
        if (item == null || item.houseInfo == null) {
            return ;
        }

        // 房源经纪人信息
        if (item.houseHolderInfo != null) {
            // This final local is captured by the call button's listener. Each bind replaces that
            // listener, so a reused row dials the phone of its current broker.
            final HouseHolderInfo houseHolderInfo = item.houseHolderInfo;
            // Name and role are cleared when empty, so a recycled row does not show the previous
            // holder's text.
            holder.mLlHouseHolderInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(houseHolderInfo.brokerName)) {
                ((TextView)holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name))
                        .setText(houseHolderInfo.brokerName);
            } else {
                ((TextView)holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText("");
            }
            if (!TextUtils.isEmpty(houseHolderInfo.roleDesc)) {
                ((TextView)holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role))
                        .setText(houseHolderInfo.roleDesc);
            } else {
                ((TextView)holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText("");
            }
            ImageUtil.loadCenterCropWithCircle(mContext, houseHolderInfo.headImageAddress
                    , R.drawable.img_avatar_new, R.drawable.img_avatar_new
                    , (ImageView)holder.mLlHouseHolderInfo.findViewById(R.id.iv_holder_img));

            ((ImageView)holder.mLlHouseHolderInfo.findViewById(R.id.iv_call)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A return value of 1 from the analytics bridge ends the click without
                            // dialling; the same check guards every click listener in this
                            // adapter.
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            ContactUtil.goToCall(mContext, houseHolderInfo.phone);
                        }
                    });
        } else {
            holder.mLlHouseHolderInfo.setVisibility(View.GONE);
        }

        // 房源信息
        holder.bindHouseCardViewHolder(mContext, item.houseInfo);
        // 房源带看记录不显示
        holder.mHouseCrad.mLlBookShowInfo.setVisibility(View.GONE);
        // The write-remark button is made visible only when both callBack and mBookshowId are
        // present.
        holder.mHouseCrad.mTvLabel.setVisibility(View.VISIBLE);
        if (callBack != null && !TextUtils.isEmpty(mBookshowId)) {
            holder.mHouseCrad.mTvWriteRemark.setVisibility(View.VISIBLE);
            holder.mHouseCrad.mTvWriteRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // item is effectively final here, so the listener opens the editor for the
                    // house bound at this moment.
                    writeRemark(item);
                }
            });
        }

        // 房源备注展示
        String remark = item.remark;
        if (TextUtils.isEmpty(remark)) {
            holder.mTvRemark.setVisibility(View.GONE);
        } else {
            holder.mTvRemark.setVisibility(View.VISIBLE);
            // The remark is inserted into a formatted string resource as its argument.
            holder.mTvRemark.setText(UIUtils.getString(R.string.cu_bookshow_house_remark, remark));
            // Tapping an existing remark also opens the editor, which is prefilled with that
            // remark.
            holder.mTvRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    writeRemark(item);
                }
            });
        }

        //时间
        if (holder.mHouseShowTimeHolder != null) {
            // The time holder may be absent from this row layout, hence the null check.
            holder.mHouseShowTimeHolder.setDataShow(mContext, item);
        }

        //意向
        ViewGroup layoutWillingness = holder.mLlCustomerWilling;
        // Willingness shows only with a type other than NO_CHOICE and a description; WILLING uses
        // the willing icon, and any other type uses the unwilling one.
        if (item.inspectHouseWillingType != BookShowHouseVo.WILLING_TYPE.NO_CHOICE
                && !TextUtils.isEmpty(item.inspectHouseWillingDesc)) {

            layoutWillingness.setVisibility(View.VISIBLE);

            Drawable imgWillingness;
            if (BookShowHouseVo.WILLING_TYPE.WILLING == item.inspectHouseWillingType) {
                imgWillingness = UIUtils.getDrawable(R.drawable.cu_willing);
            } else {
                imgWillingness = UIUtils.getDrawable(R.drawable.cu_unwillingness);
            }

            ((ImageView)layoutWillingness.findViewById(R.id.iv_customer_willing))
                    .setImageDrawable(imgWillingness);
            ((TextView)layoutWillingness.findViewById(R.id.tv_customer_willing))
                    .setText(item.inspectHouseWillingDesc);
        } else {
            layoutWillingness.setVisibility(View.GONE);
        }

        // 房源评级信息展示
        if (item.levelInfo != null) {
            // All three views are set visible first, because a reused row may have hidden them;
            // each is then set from levelInfo on its own.
            holder.mTvLevel.setVisibility(View.VISIBLE);
            holder.mTvLevelDesc.setVisibility(View.VISIBLE);
            holder.mTvLevelExtraDesc.setVisibility(View.VISIBLE);
            UIUtils.setTextEmptyGone(holder.mTvLevel, item.levelInfo.level);

            if (TextUtils.isEmpty(item.levelInfo.levelDesc)) {
                holder.mTvLevelDesc.setVisibility(View.GONE);
            } else {
                // Html.fromHtml turns anchor tags into URLSpans, and getClickableHtml then lays a
                // styled ClickableSpan over each of them.
                Spanned spanned = Html.fromHtml(item.levelInfo.levelDesc);
                holder.mTvLevelDesc.setVisibility(View.VISIBLE);
                holder.mTvLevelDesc.setText(getClickableHtml(spanned));
                // Without LinkMovementMethod the TextView would not pass taps to the clickable
                // spans.
                holder.mTvLevelDesc.setMovementMethod(LinkMovementMethod.getInstance());
            }
            UIUtils.setTextEmptyGone(holder.mTvLevelExtraDesc, item.levelInfo.extraDesc);
        } else {
            holder.mTvLevel.setVisibility(View.GONE);
            holder.mTvLevelDesc.setVisibility(View.GONE);
            holder.mTvLevelExtraDesc.setVisibility(View.GONE);
        }
    }

    // 编辑备注
    public void writeRemark(final BookShowHouseVo item) {
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(mContext)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        BookShowApi bookShowApi = ServiceGenerator.createService(BookShowApi.class);
                        bookShowApi.saveHouseRemark(GsonUtils.toJson(new RemarkModel(mBookshowId, item.houseInfo.houseID, text)))
                                .enqueue(new LinkCallbackAdapter<Result>(mContext) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable t) {
                                        // dataCorrect is an inherited field, checked only after
                                        // the base adapter has handled the response.
                                        super.onResponse(result, response, t);
                                        if(dataCorrect){
                                            // On success the message in result.error is shown
                                            // before the owner is notified through onSaveRemark.
                                            ToastUtilWrapper.toast(result.error);
                                            if (callBack != null) {
                                                callBack.onSaveRemark();
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        builder.setTitle(UIUtils.getResources().getString(R.string.cu_write_remark));
        // 判断是否有备注信息 如果有，则填写在编辑框内
        if (TextUtils.isEmpty(item.remark)) {
            builder.setHint(UIUtils.getResources().getString(R.string.cu_bookshow_remark_hint));
        } else {
            builder.setDefaultText(item.remark);
        }
        builder.setEmptyAlertText(UIUtils.getResources().getString(R.string.cu_remark_null));
        builder.show();
    }

    /**
     * Copies the parsed HTML into a builder and finds every URLSpan across its full length. Each
     * one gets a clickable span over the same range, and the styled copy is returned.
     */
    private CharSequence getClickableHtml(Spanned spannedHtml) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);

        for (final URLSpan urlSpan: urlSpans) {
            setLinkClickable(spannableStringBuilder, urlSpan);
        }
        return spannableStringBuilder;
    }

    /**
     * Reuses the start, end and flags of the URLSpan, so the new span covers exactly the link
     * text. For "<a href='x'>rules</a> apply" the link covers 0 to 5, and so does the new span. A
     * click passes the URL to SchemeAction.doUriAction, and updateDrawState draws the text in the
     * main colour without an underline.
     */
    private void setLinkClickable(SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                SchemeAction.doUriAction(mContext, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(UIUtils.getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Lets the adapter's owner react after a remark has been saved successfully.
     */
    public interface SaveRemakCallBack {
        void onSaveRemark();
    }
}
