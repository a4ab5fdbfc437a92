/*
 * Card form of the level row. It inflates the level-info layout and binds much like
 * BookShowNewVrLevelInfoHolder, but with its own rules: type 1 opens the dialog and type 2 opens
 * the jump schema. It posts no exposure or click dig for the row itself. When a target is missing,
 * or the type is anything else, the link stays visible and the click does nothing. The dialog is
 * built on the activity of the card context.
 */
package com.cydetec.link.customer.bookshow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowNewVrItemVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class NewVrBookShowLevelInfoCard extends CommonCard<NewVrBookShowLevelInfoCardInfo, BookShowNewVrLevelInfoHolder> {

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_vr_detail_level_info;
    }

    @Override
    protected void setupCard(final CardContext cardContext, BookShowNewVrLevelInfoHolder cardHolder, NewVrBookShowLevelInfoCardInfo cardInfo) {

        final BookShowNewVrItemVo.LevelInfo cardContent = cardInfo.cardContent;
        // The row is shown when either level or desc is non-empty; otherwise it is hidden.
        if (cardContent != null && (!TextUtils.isEmpty(cardContent.level) || !TextUtils.isEmpty(cardContent.desc))) {
            cardHolder.mLlLevelInfo.setVisibility(View.VISIBLE);
            // The link shows if either target exists: jumpSchema or the dialog of type 1.
            cardHolder.mTvLevelSeeDetail.setVisibility(TextUtils.isEmpty(cardContent.jumpSchema) && cardContent.vrPopInfo == null ? View.GONE : View.VISIBLE);
            UIUtils.setTextEmptyGone(cardHolder.mTvLevel, cardContent.level);
            UIUtils.setTextEmptyGone(cardHolder.mTvLevelDesc, cardContent.desc);
            cardHolder.mTvLevelSeeDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Example: type 1 with vrPopInfo null reaches showLevelDialog, which returns
                    // at once. A type of 3 matches no case, so the link stays shown and the tap
                    // has no effect.
                    switch (cardContent.type) {
                        case 1:
                            showLevelDialog(cardContent.vrPopInfo);
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(cardContent.jumpSchema)) {
                                CustomerBusUtil.start(cardContext.getContext(), cardContent.jumpSchema, null);
                            }
                            break;
                    }
                }
            });
        } else {
            cardHolder.mLlLevelInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Both dialog buttons dismiss the dialog and report the click with a fixed label and the
     * button's desc. onJumpPage first opens the button's url.
     */
    private void showLevelDialog(DialogVo dialogVo) {
        if (dialogVo == null) {
            return;
        }

        // The dialog is built on the activity from getCardContext() rather than on a plain
        // context.
        final CheckCommonDialog dialog = CheckCommonDialog.newInstance(getCardContext().getActivity()).setData(dialogVo);
        dialog.setCallBack(new CheckCommonDialog.CallBack() {
            @Override
            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                dialog.dismiss();
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("风控无效", buttonVo.desc);
            }

            @Override
            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                // This uses the context handed to the callback, not the card's own context.
                SchemeAction.doUriAction(context, buttonVo.url);
                dialog.dismiss();
                CustomerDigStaticsManager.postBookShowVrDetailHouseTipClickDialogClick("风控无效", buttonVo.desc);
            }
        });
        dialog.show();
    }
}
