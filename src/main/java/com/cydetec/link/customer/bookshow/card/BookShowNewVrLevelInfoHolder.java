/*
 * Provides a static binder for the level row of a booked showing. The row appears when level or
 * desc is non-empty, and a "see detail" link appears when there is a jump schema or popup info. On
 * click, the item's type picks the action: INTENT opens the schema through CustomerBusUtil, and
 * DIALOG shows the popup in a CheckCommonDialog. When the chosen target is missing, or the type is
 * neither of these, the link hides itself instead. An exposure dig with expData is posted on each
 * visible bind, and a click dig with extData on each click.
 */
package com.cydetec.link.customer.bookshow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BookShowNewVrLevelInfoHolder extends CardViewHolder {
    public View mLlLevelInfo;
    public TextView mTvLevel;
    public TextView mTvLevelDesc;
    public TextView mTvLevelSeeDetail;

    /**
     * These are the values of LevelInfo.type that select the click action.
     */
    private static final int INTENT = 1;
    private static final int DIALOG = 2;

    public BookShowNewVrLevelInfoHolder(View view) {
        super(view);
        mLlLevelInfo = view.findViewById(R.id.layout_bookshow_level);
        mTvLevel = view.findViewById(R.id.tv_bookshow_level);
        mTvLevelDesc = view.findViewById(R.id.tv_bookshow_level_desc);
        mTvLevelSeeDetail = view.findViewById(R.id.tv_see_level_detail);
    }

    public static void bindValueToViewHolder(Context context, BookShowNewVrLevelInfoHolder viewHolder, final BookShowNewVrItemVo.LevelInfo cardContent) {
        if (cardContent != null && (!TextUtils.isEmpty(cardContent.level) || !TextUtils.isEmpty(cardContent.desc))) {
            viewHolder.mLlLevelInfo.setVisibility(View.VISIBLE);
            CustomerDigStaticsManager.postVrBookShowExpoDig(cardContent.expData);
            // Example: with jumpSchema empty, vrPopInfo set and type INTENT, the link is shown,
            // but the first click hides it without opening anything.
            viewHolder.mTvLevelSeeDetail.setVisibility(TextUtils.isEmpty(cardContent.jumpSchema) && cardContent.vrPopInfo == null ? View.GONE : View.VISIBLE);
            UIUtils.setTextEmptyGone(viewHolder.mTvLevel, cardContent.level);
            UIUtils.setTextEmptyGone(viewHolder.mTvLevelDesc, cardContent.desc);
            viewHolder.mTvLevelSeeDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    CustomerDigStaticsManager.postVrBookShowClickDig(cardContent.extData);
                    switch (cardContent.type) {
                        case INTENT:
                            if (!TextUtils.isEmpty(cardContent.jumpSchema)) {
                                CustomerBusUtil.start(context, cardContent.jumpSchema, null);
                            } else {
                                // The link hides itself once it is found to have no target, so the
                                // user is not left with a dead link.
                                viewHolder.mTvLevelSeeDetail.setVisibility(View.GONE);
                            }
                            break;
                        case DIALOG:
                            if (cardContent.vrPopInfo != null) {
                                showLevelDialog(context, cardContent.vrPopInfo);
                            } else {
                                viewHolder.mTvLevelSeeDetail.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            viewHolder.mTvLevelSeeDetail.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        } else {
            viewHolder.mLlLevelInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Both dialog buttons dismiss the dialog and report the click with a fixed label and the
     * button's desc. onJumpPage first opens the button's url.
     */
    private static void showLevelDialog(final Context context, DialogVo dialogVo) {
        if (dialogVo == null) {
            return;
        }

        final CheckCommonDialog dialog = CheckCommonDialog.newInstance(context).setData(dialogVo);
        dialog.setCallBack(new CheckCommonDialog.CallBack() {
            @Override
            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                dialog.dismiss();
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("风控无效", buttonVo.desc);
            }

            @Override
            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                // The context used here is the callback's own parameter, which shadows the outer
                // context.
                SchemeAction.doUriAction(context, buttonVo.url);
                dialog.dismiss();
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("风控无效", buttonVo.desc);
            }
        });
        dialog.show();
    }
}
