/*
 * RecyclerView adapter with a single binding for clue to-do cards. convert fills the header text
 * and status color, rebuilds the detail rows, and shows or hides the call icon, the footer and the
 * tags. Tapping the call icon starts the contact flow with request code 2; tapping a clickable
 * footer opens feedback directly. Both taps store the card in mClueTodoItemVo, and
 * showFeedbackDialog reads it there, including when the fragment calls it after the contact
 * result. onDestory releases the helper and cancels a pending call.
 */
package com.cydetec.link.customer.getcustomer.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.util.PlatformContactHelper;
import com.cydetec.link.customer.common.model.CuCommonTextVo;
import com.cydetec.link.customer.common.utils.TagUtil;
import com.cydetec.link.customer.common.view.CuCommonTextView;
import com.cydetec.link.customer.getcustomer.bean.ClueTodoItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ClueTodoRvAdapter extends CommonMultiTypeRvAdapter<ClueTodoItemVo> {
    /**
     * Built from the host activity and used for both the contact call and the feedback dialog.
     */
    private PlatformContactHelper mPlatformContactHelper;
    private HttpCall<Result> mCheckClueCall;
    /**
     * The last card whose call icon or footer was tapped. Until such a tap it is null, and
     * showFeedbackDialog does nothing.
     */
    private ClueTodoItemVo mClueTodoItemVo;
    private Context mContext;
    /**
     * Page type fixed at construction and passed to the contact flow and footer feedback.
     */
    private String mPageType;
    /**
     * Passed to the feedback dialog. The fragment's listener refreshes the list on success or
     * close.
     */
    private PlatformContactHelper.OnPostFeedbackListener mOnPostFeedbackListener;

    public ClueTodoRvAdapter(Activity activity, Context context, RecyclerView recyclerView,
                             String pageType, PlatformContactHelper.OnPostFeedbackListener onPostFeedbackListener) {
        super(context, recyclerView);
        mContext = context;
        mPlatformContactHelper = new PlatformContactHelper(activity);
        mPageType = pageType;
        mOnPostFeedbackListener = onPostFeedbackListener;
    }

    @Override
    public void setMultiItem() {
        // This is the only binding, and isForViewType accepts every item, so all rows share one
        // layout.
        addItemViewDelegate(new ClueTodoItemBinding(mContext));
    }


    public class ClueTodoItemBinding implements BaseRvItemBindingItf<ClueTodoItemVo> {

        private Context mContext;

        public ClueTodoItemBinding(Context context) {
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.cu_clue_todo_list_item;
        }

        @Override
        public boolean isForViewType(ClueTodoItemVo item, int position) {
            return true;
        }

        @Override
        public void convert(BaseRvViewHolder holder, final ClueTodoItemVo cardVo, int position) {
            // A null item leaves the recycled row showing its previous content.
            if (cardVo == null) {
                return;
            }
            TextView clueTypeText = (TextView) holder.getView(R.id.tv_clue_name);
            ImageView clueCall = (ImageView) holder.getView(R.id.iv_call);
            TextView processStatus = (TextView) holder.getView(R.id.tv_clue_status);
            TagLayout tagLayout = (TagLayout) holder.getView(R.id.ll_tag);
            LinearLayout baseInfoLayout = (LinearLayout) holder.getView(R.id.layout_basic_info);
            TextView clueBottom = (TextView) holder.getView(R.id.tv_clue_bottom);
            LinearLayout clueBottomLayout = (LinearLayout) holder.getView(R.id.layout_clue_bottom);
            ImageView clueBottomDivider = (ImageView) holder.getView(R.id.bottom_divider);
            ImageView clueBottomRight = (ImageView) holder.getView(R.id.iv_clue_bottom_right_arrow);
            // The header, its title and its processStatus are read without checks, so each card
            // must carry all three.
            clueTypeText.setText(cardVo.header.title.value);
            processStatus.setText(cardVo.header.processStatus.value);
            // The server gives the color without '#'; an empty value is skipped, a malformed one
            // makes parseColor throw.
            if (!TextUtils.isEmpty(cardVo.header.processStatus.color)) {
                processStatus.setTextColor(Color.parseColor("#" + cardVo.header.processStatus.color));
            }

            // An empty or null list hides the detail block. Otherwise old rows are removed first,
            // so a recycled card does not pile up rows: three entries give exactly three
            // CuCommonTextView children.
            if (CollectionUtil.isEmpty(cardVo.basicInfoList)) {
                baseInfoLayout.setVisibility(View.GONE);
            } else {
                baseInfoLayout.removeAllViews();
                for (CuCommonTextVo cuCommonTextVo : cardVo.basicInfoList) {
                    CuCommonTextView cuCommonTextView = new CuCommonTextView(mContext);
                    cuCommonTextView.setTextInfo(cuCommonTextVo);
                    baseInfoLayout.addView(cuCommonTextView);
                }
                baseInfoLayout.setVisibility(View.VISIBLE);

            }

            // Hiding the icon is enough to stop taps; any listener left from an earlier bind stays
            // attached but cannot be reached.
            if (!cardVo.hasCaller) {
                clueCall.setVisibility(View.GONE);
            } else {
                clueCall.setVisibility(View.VISIBLE);
                clueCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                          return;
                        }
                        if (mPlatformContactHelper != null) {
                            // request code 2 is handled in ClueTodoListFragment.onActivityResult
                            mPlatformContactHelper.goToContactForResult(mPageType, cardVo.clueId, 2);
                            // The card is stored after the contact screen starts, ready for the
                            // dialog that onActivityResult opens.
                            mClueTodoItemVo = cardVo;
                        }
                    }
                });
            }

            // The footer and its divider appear only when the footer has non-empty text.
            if (cardVo.bottom != null && !TextUtils.isEmpty(cardVo.bottom.value)) {
                clueBottomDivider.setVisibility(View.VISIBLE);
                clueBottomLayout.setVisibility(View.VISIBLE);
                clueBottom.setText(cardVo.bottom.value);
                if (!TextUtils.isEmpty(cardVo.bottom.color)) {
                    clueBottom.setTextColor(Color.parseColor("#" + cardVo.bottom.color));
                }
                // Only jumpSchema decides whether the row can be clicked, yet the click opens the
                // feedback dialog instead of the schema; a layout with no schema has its listener
                // cleared and leaves the tap to the card.
                if (!TextUtils.isEmpty(cardVo.bottom.jumpSchema)) {
                    clueBottomRight.setVisibility(View.VISIBLE);
                    clueBottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                              return;
                            }
                            // Stored before the dialog opens because showFeedbackDialog reads the
                            // card from this field.
                            mClueTodoItemVo = cardVo;
                            showFeedbackDialog(mPageType);

                        }
                    });
                } else {
                    clueBottomRight.setVisibility(View.GONE);
                    clueBottomLayout.setOnClickListener(null);
                    clueBottomLayout.setClickable(false);
                }
            } else {
                clueBottomDivider.setVisibility(View.GONE);
                clueBottomLayout.setVisibility(View.GONE);
            }

            // Tag display is handed to TagUtil, which receives the list as the card gives it, even
            // if null.
            TagUtil.setShowTag(cardVo.tagList, tagLayout);

        }
    }


    /**
     * Uses the stored card's type, id, header title key and phone, together with the page type
     * passed in. It requires the header title to be non-null.
     */
    public void showFeedbackDialog(String pageType) {
        if (mPlatformContactHelper != null && mClueTodoItemVo != null) {
            mPlatformContactHelper.showFeedBackDialog(mClueTodoItemVo.clueType, pageType, mClueTodoItemVo.clueId,
                    mClueTodoItemVo.header.title.key, mClueTodoItemVo.contactPhone, mOnPostFeedbackListener);
        }
    }

    /**
     * Safe to call more than once: the helper check is null-guarded, and a call is cancelled only
     * if it exists and is not already cancelled.
     */
    public void onDestory() {
        if (mPlatformContactHelper != null) {
            mPlatformContactHelper.onDestroy();
        }
        if (mCheckClueCall != null && !mCheckClueCall.isCanceled()) {
            mCheckClueCall.cancel();
        }
    }
}
