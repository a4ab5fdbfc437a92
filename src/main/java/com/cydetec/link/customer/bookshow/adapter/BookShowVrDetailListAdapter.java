/*
 * Binds each BookShowHouseVo row of a showing detail list: a maintainer block with avatar and call
 * button, the house card, the showing time, the customer's willingness feedback, a selection icon,
 * a grouped time label, a VR replay entry and an invalid or high quality tip. bindView fills a
 * recycled row through a BookShowDetailHouseHolder kept in the view tag. It passes the tip, and
 * the selection icon's enabled state and image, to setHouseTipInfo, which opens
 * showInvalidTipDialog on some tip taps. Taps post analytics, a selection event carrying the type
 * id given at construction, a phone call or a scheme jump; the adapter itself never changes the
 * items.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfo;
import com.cydetec.link.customer.bookshow.model.VrInfo;
import com.cydetec.link.customer.bookshow.presenter.BookShowDetailHouseHolder;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.plugin.alliance.event.BookShowHouseSelectVoEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BookShowVrDetailListAdapter extends ResourceListAdapter<BookShowHouseVo> {

    /**
     * Whether rows show the selection icon. It is set by setIsEnableSelect and read only while a
     * row is bound, so rows already on screen keep their old state until they are bound again.
     */
    private boolean mIsEnableSelect;
    private Context mContext;
    /**
     * Passed unchanged into every BookShowHouseSelectVoEvent posted from the selection icon.
     */
    private String mTypeId;
    /**
     * When true, a house whose invalid button is gray stays selectable with a normal checkbox
     * image instead of the disabled image.
     */
    private boolean mChoiceMode;

    public BookShowVrDetailListAdapter(Context context, String typeId, boolean choiceMode) {
        super(context, R.layout.cu_bookshow_vr_detail_house_list_item);
        mContext = context;
        mTypeId = typeId;
        mChoiceMode = choiceMode;
    }

    /**
     * Only stores the flag; visible rows pick it up the next time they are bound, for example
     * after setDatas.
     */
    public void setIsEnableSelect(boolean isEnableSelect) {
        mIsEnableSelect = isEnableSelect;
    }

    /**
     * Calls notifyDataSetChanged after the base adapter stores the items, so every row is rebound
     * with the current flags.
     */
    @Override
    public void setDatas(List<BookShowHouseVo> datas) {
        super.setDatas(datas);
        notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, int position, final BookShowHouseVo item) {
        // The holder is created once per row view and kept in its tag, and later binds reuse it.
        // Every view set below must therefore also be reset for items that lack that data.
        BookShowDetailHouseHolder holder;

        if (view.getTag() == null) {
            holder = new BookShowDetailHouseHolder(view);
            view.setTag(holder);
        } else {
            holder = (BookShowDetailHouseHolder) view.getTag();
        }

        // A null item, or one without houseInfo, returns early and leaves the recycled row showing
        // whatever it last bound.
        if (item == null || item.houseInfo == null) {
            return;
        }


        //维护人信息
        if (item.houseHolderInfo != null) {
            // Kept in a final local because the call button's anonymous listener reads its phone
            // number only when tapped.
            final HouseHolderInfo houseHolderInfo = item.houseHolderInfo;
            holder.mLlHouseHolderInfo.setVisibility(View.VISIBLE);
            // An empty name or role clears the text, since a recycled view may still show an
            // earlier item's value.
            if (!TextUtils.isEmpty(houseHolderInfo.brokerName)) {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText(houseHolderInfo.brokerName);
            } else {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_name)).setText("");
            }
            if (!TextUtils.isEmpty(houseHolderInfo.roleDesc)) {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText(houseHolderInfo.roleDesc);
            } else {
                ((TextView) holder.mLlHouseHolderInfo.findViewById(R.id.tv_holder_role)).setText("");
            }
            // The avatar is loaded center-cropped into a circle, with img_avatar_new passed for
            // both fallback drawables.
            ImageUtil.loadCenterCropWithCircle(mContext, houseHolderInfo.headImageAddress,
                    R.drawable.img_avatar_new, R.drawable.img_avatar_new,
                    (ImageView) holder.mLlHouseHolderInfo.findViewById(R.id.iv_holder_img));

            ((ImageView) holder.mLlHouseHolderInfo.findViewById(R.id.iv_call)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is swallowed and no call is
                    // placed; the same check guards every click handler in this adapter.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    ContactUtil.goToCall(mContext, houseHolderInfo.phone);
                }
            });

        } else {
            // Rows without maintainer info hide the whole block, including the call button.
            holder.mLlHouseHolderInfo.setVisibility(View.GONE);
        }


        //房源信息
        holder.bindHouseCardViewHolder(mContext, item.houseInfo);
        // After the house card is bound, its showing info section is hidden and its label forced
        // visible for this list.
        holder.mHouseCrad.mLlBookShowInfo.setVisibility(View.GONE);
        holder.mHouseCrad.mTvLabel.setVisibility(View.VISIBLE);

        //带看时间
        if (holder.mHouseShowTimeHolder != null) {
            // Only holders that built a show time holder get the showing time; for the rest this
            // step is skipped.
            holder.mHouseShowTimeHolder.setDataShow(mContext, item);
        }

        //意愿反馈
        final ViewGroup llCustomerWilling = holder.mLlCustomerWilling;
        // NO_CHOICE or an empty description hides the feedback; WILLING shows the willing icon and
        // any other type the unwilling icon.
        if (item.inspectHouseWillingType == BookShowHouseVo.WILLING_TYPE.NO_CHOICE || TextUtils.isEmpty(item.inspectHouseWillingDesc)) {
            llCustomerWilling.setVisibility(View.GONE);
        } else {
            llCustomerWilling.setVisibility(View.VISIBLE);
            Drawable drawable;
            if (BookShowHouseVo.WILLING_TYPE.WILLING == item.inspectHouseWillingType) {
                drawable = UIUtils.getDrawable(R.drawable.cu_willing);
            } else {
                drawable = UIUtils.getDrawable(R.drawable.cu_unwillingness);
            }
            ((ImageView) llCustomerWilling.findViewById(R.id.iv_customer_willing)).setImageDrawable(drawable);
            ((TextView) llCustomerWilling.findViewById(R.id.tv_customer_willing)).setText(item.inspectHouseWillingDesc);
        }
        //选择
        holder.mIvSelect.setVisibility(mIsEnableSelect ? View.VISIBLE : View.GONE);
        // A new listener replaces the old one on every bind, so a tap always refers to the item
        // currently bound to this row.
        holder.mIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The event carries the item's current isChecked. The adapter does not flip it
                // here, so the checkbox image changes only when the item is updated elsewhere and
                // the row is rebound.
                boolean ischeck = item.isChecked;
                String typeId = mTypeId;
                PluginEventBusUtil.post(new BookShowHouseSelectVoEvent(item, ischeck, typeId));
            }
        });

        // 分组时间文字
        if (item.vrInfo != null && !TextUtils.isEmpty(item.vrInfo.showingTime) && item.vrInfo.showingTime.length() > 5) {
            holder.mTvGroupTime.setVisibility(View.VISIBLE);
            // The first five characters and the rest are drawn in two colours. For example, "10-25
            // 14:30" splits into "10-25" in color_999999 and " 14:30" in color_4A4E59. Strings of
            // five characters or fewer hide the label.
            holder.mTvGroupTime.setContents(item.vrInfo.showingTime.substring(0, 5), item.vrInfo.showingTime.substring(5));
            holder.mTvGroupTime.setColors(UIUtils.getColor(R.color.color_999999), UIUtils.getColor(R.color.color_4A4E59));
        } else {
            holder.mTvGroupTime.setVisibility(View.GONE);
        }

        // VR 回看
        if (item.vrInfo == null || !item.vrInfo.playbackSwitch
                || TextUtils.isEmpty(item.vrInfo.playbackSchema)) {
            holder.mTvVrReplay.setVisibility(View.GONE);
        } else {
            // The replay exposure is posted on every bind of a row that shows the button, so
            // scrolling the same row back into view posts it again.
            CustomerDigStaticsManager.postBookShowVrDetailShowReplayExpo();
            holder.mTvVrReplay.setVisibility(View.VISIBLE);
            holder.mTvVrReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    CustomerDigStaticsManager.postBookShowVrDetailShowReplayClick();
                    // vrInfo is read from the item at tap time; it was non-null when this listener
                    // was attached.
                    SchemeAction.doUriAction(mContext, item.vrInfo.playbackSchema);
                }
            });
        }

        // 房源无效/高质量 状态
        setHouseTipInfo(holder, item);

        // 是否显示分割线
        holder.mItemDivider.setVisibility(
                position > 0 && item.vrInfo != null && !TextUtils.isEmpty(item.vrInfo.showingTime)
                        ? View.VISIBLE : View.GONE);
    }

    /**
     * 房源无效/高质量 状态
     */
    private void setHouseTipInfo(BookShowDetailHouseHolder holder, BookShowHouseVo item) {
        // Without vrInfo or vrHouseInfo, the else branch hides the tip and resets the selection
        // icon to enabled with the checkbox image for isChecked. Every branch sets both the
        // enabled state and the image because the row view is recycled.
        if (item.vrInfo != null && item.vrInfo.vrHouseInfo != null) {
            holder.mLayoutHasSignInvalid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // The tap is reported with the tip text before anything else, even when
                    // iconInfo is missing and nothing further happens.
                    CustomerDigStaticsManager.postBookShowVrDetailHouseTipClick(item.vrInfo.vrHouseInfo.describe);
                    if (item.vrInfo != null && item.vrInfo.vrHouseInfo != null
                            && item.vrInfo.vrHouseInfo.iconInfo != null) {
                        // DIALOG opens the invalid dialog, INTENT jumps to jumpSchema when it is
                        // not empty, and any other value does nothing.
                        switch (item.vrInfo.vrHouseInfo.iconInfo.iconStatus) {
                            case VrInfo.VrHouseIconType.DIALOG:// 提示无效弹窗
                                showInvalidTipDialog(item.vrInfo);
                                break;
                            case VrInfo.VrHouseIconType.INTENT:
                                if (!TextUtils.isEmpty(item.vrInfo.vrHouseInfo.iconInfo.jumpSchema)) {
                                    CustomerBusUtil.start(mContext, item.vrInfo.vrHouseInfo.iconInfo.jumpSchema, null);
                                }
                                break;
                            default:
                                //iconStatus为0时,无效标 不会展示,点击无效
                                break;
                        }
                    }
                }
            });

            // With a gray invalid button outside choice mode, the icon is disabled and shows the
            // disabled image. A disabled view does not fire its click listener, so no selection
            // event is posted.
            if (item.vrInfo.vrHouseInfo.isInvalidButtonGray()) {
                if (!mChoiceMode) {
                    holder.mIvSelect.setEnabled(false);
                    holder.mIvSelect.setImageResource(R.drawable.cu_bookshow_select_disable);
                } else {
                    holder.mIvSelect.setEnabled(true);
                    holder.mIvSelect.setImageResource(item.isChecked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
                }
            } else {
                holder.mIvSelect.setEnabled(true);
                holder.mIvSelect.setImageResource(item.isChecked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
            }

            // NORMAL hides the tip; MARK_INVALID and RISK_INVALID show the invalid flag,
            // HIGH_QUALITY_BOOK the high quality flag.
            if (item.vrInfo.vrHouseInfo.houseStatus == VrInfo.VrHouseTipType.NORMAL) {
                //不展示tip
                holder.mLayoutHasSignInvalid.setVisibility(View.GONE);
            } else {
                // Any status other than NORMAL shows the describe text and posts a tip exposure on
                // every bind.
                holder.mLayoutHasSignInvalid.setVisibility(View.VISIBLE);
                holder.mTvHasSignInvalid.setText(item.vrInfo.vrHouseInfo.describe);
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipExpo(item.vrInfo.vrHouseInfo.describe);
                // A missing iconInfo is treated like NOT_SHOW and hides the icon.
                if (item.vrInfo.vrHouseInfo.iconInfo == null
                        || item.vrInfo.vrHouseInfo.iconInfo.iconStatus == VrInfo.VrHouseIconType.NOT_SHOW) {
                    holder.mIvHasSignInvalid.setVisibility(View.GONE);
                } else {
                    holder.mIvHasSignInvalid.setVisibility(View.VISIBLE);
                    // For any other houseStatus the icon becomes visible but keeps the
                    // drawable from the row it last showed.
                    if (item.vrInfo.vrHouseInfo.houseStatus == VrInfo.VrHouseTipType.MARK_INVALID
                            || item.vrInfo.vrHouseInfo.houseStatus == VrInfo.VrHouseTipType.RISK_INVALID) {
                        //无效tip
                        holder.mIvHasSignInvalid.setImageDrawable(
                                UIUtils.getDrawable(R.drawable.cu_bookshow_invalid_flag));
                    } else if (item.vrInfo.vrHouseInfo.houseStatus == VrInfo.VrHouseTipType.HIGH_QUALITY_BOOK) {
                        //高质量tip
                        holder.mIvHasSignInvalid.setImageDrawable(
                                UIUtils.getDrawable(R.drawable.cu_bookshow_high_quality_flag));
                    }
                }
            }
        } else {
            // Resets the tip and the selection icon so a recycled row that last showed a gray
            // invalid house is selectable again.
            holder.mLayoutHasSignInvalid.setVisibility(View.GONE);
            holder.mIvSelect.setEnabled(true);
            holder.mIvSelect.setImageResource(item.isChecked ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
        }
    }

    /**
     * 展示房源无效弹窗
     */
    private void showInvalidTipDialog(VrInfo vrInfo) {
        // MARK_INVALID opens a dialog with only an OK button; RISK_INVALID adds a button that goes
        // to customer service; other values open nothing.
        if (vrInfo != null && vrInfo.vrHouseInfo != null
                && vrInfo.vrHouseInfo.iconInfo != null) {
            // Both dialogs take their title and message from iconInfo's popTitle and popContent,
            // and each posts an exposure right after it is shown, labelled with its invalid kind.
            if (vrInfo.vrHouseInfo.houseStatus == VrInfo.VrHouseTipType.MARK_INVALID) {
                new MyAlertDialog(mContext)
                        .setSubTitle(vrInfo.vrHouseInfo.iconInfo.popTitle)
                        .setMessage(vrInfo.vrHouseInfo.iconInfo.popContent)
                        .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                    return;
                                }
                                // The OK button cancels the dialog and then reports the click with
                                // the invalid kind and the button label.
                                dialog.cancel();
                                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("主动无效", "我知道了");
                            }
                        })
                        .show();
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogExpo("主动无效");
            } else if (vrInfo.vrHouseInfo.houseStatus == VrInfo.VrHouseTipType.RISK_INVALID) {
                new MyAlertDialog(mContext)
                        .setSubTitle(vrInfo.vrHouseInfo.iconInfo.popTitle)
                        .setMessage(vrInfo.vrHouseInfo.iconInfo.popContent)
                        .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                    return;
                                }
                                dialog.cancel();
                                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("风控无效", "我知道了");
                            }
                        })
                        .setNegativeButton(UIUtils.getString(R.string.cu_contact_customer_service), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                    return;
                                }
                                // The contact button goes to jumpSchema only when it is non-empty,
                                // but it reports the click either way.
                                if (!TextUtils.isEmpty(vrInfo.vrHouseInfo.iconInfo.jumpSchema)) {
                                    CustomerBusUtil.start(mContext, vrInfo.vrHouseInfo.iconInfo.jumpSchema, null);
                                }
                                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("风控无效", "联系客服");
                            }
                        })
                        .show();
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogExpo("风控无效");
            }
        }
    }
}
