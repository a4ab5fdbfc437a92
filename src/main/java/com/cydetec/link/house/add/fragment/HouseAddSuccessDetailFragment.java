/*
 * Shows the result screen after house listings are added. The caller passes in each listing's
 * result and the entry source. setAddRstDetailVo joins the listing codes into a comma list and
 * records the sell and rent codes. getLinkCall uses that list and the entry source to request the
 * success detail from AddHouseApi, and fillView fills the title, operation frames, listing-code
 * lines and extra buttons from the response. Because getLinkCall and fillHouseCode read fields set
 * by the two setters, both setters must run before the request is built and the view filled.
 */
package com.cydetec.link.house.add.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseHttpCallFragment;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.house.HouseAddSuccessDetailVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.add.api.AddHouseApi;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.view.AddHouseSuccessDetailFrameView;
import com.cydetec.link.house.common.dialog.HouseCheckCommonDialog;
import com.cydetec.link.house.common.dig.AddHouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseAddSuccessDetailFragment extends BaseHttpCallFragment<HouseAddSuccessDetailVo> implements View.OnClickListener {

    public static final int RECOMMEND_MAINTAINER_REQUEST_CODE = 1;

    private TextView mSuccessTitleTv;
    private TextView mSubTitleTv;
    private TextView mSuccessOperationTipTv;
    private TextView mSeeReasonBtn;
    private TextView mSellHouseCodeTv;
    private TextView mRentHouseCodeTv;
    private LinearLayout mSuccessOperationContainer;

    private LinearLayout mMoreOperationTip;
    private TextView mMoreOperationTextTv;
    private FlowLayout mMoreOptBtnFl;

    /**
     * Per-listing add results; fillHouseCode reads element 0, so this must be set with at least
     * one entry before fillView runs.
     */
    private List<AddHouseResultVo.AddRstDetailVo> mHouseDelRstInfoList;
    private String mSellHouseCode;
    private String mRentHouseCode;
    private String mHouseCodes;
    private int mBuyOrRent;
    private int mFrom;
    private DialogVo mRoleFailedDialogVo;

    /**
     * Builds the comma-joined code list and picks out the sell and rent codes in one pass. For
     * example, [{code A, delType 1}, {code B, delType 2}] gives mHouseCodes "A,B", a sell code of
     * A and a rent code of B. When two entries share a delType, the later code wins. Types other
     * than 1 and 2 are joined into the list but not stored as a sell or rent code.
     */
    public void setAddRstDetailVo(List<AddHouseResultVo.AddRstDetailVo> list) {
        mHouseDelRstInfoList = list;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mHouseDelRstInfoList.size(); i++) {
            AddHouseResultVo.AddRstDetailVo vo = mHouseDelRstInfoList.get(i);
            if (i == 0) {
                sb.append(vo.housedelCode);
            } else {
                sb.append(",").append(vo.housedelCode);
            }

            if (vo.delType == 1) {
                mSellHouseCode = vo.housedelCode;
            } else if (vo.delType == 2) {
                mRentHouseCode = vo.housedelCode;
            }
        }
        mHouseCodes = sb.toString();
    }

    public void setFrom(int from) {

        mFrom = from;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_add_house_success_detail_layout;
    }

    /**
     * The request carries the joined listing codes; only the rent-manager entry source adds the
     * "rentMgr" marker, and every other source sends an empty string.
     */
    @Override
    protected HttpCall<Result<HouseAddSuccessDetailVo>> getLinkCall() {
        if (AddHouseSourceActivity.FROM_RENT_MGR == mFrom) {
            return ServiceGenerator.createService(AddHouseApi.class).getAddHouseSuccessDetail(mHouseCodes, "rentMgr");
        } else {
            return ServiceGenerator.createService(AddHouseApi.class).getAddHouseSuccessDetail(mHouseCodes, "");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mSuccessTitleTv = view.findViewById(R.id.add_house_success_title_tv);
        mSubTitleTv = view.findViewById(R.id.add_house_success_sub_title_tv);
        mSuccessOperationTipTv = view.findViewById(R.id.add_house_success_tip);
        mSeeReasonBtn = view.findViewById(R.id.add_house_role_failed_reason_btn);
        mSellHouseCodeTv = view.findViewById(R.id.add_house_success_sell_house_code_tv);
        mRentHouseCodeTv = view.findViewById(R.id.add_house_success_rent_house_code_tv);
        mSuccessOperationContainer = view.findViewById(R.id.add_house_success_frames_container);
        mMoreOperationTip = view.findViewById(R.id.add_house_success_more_tip_layout);
        mMoreOperationTextTv = view.findViewById(R.id.add_house_success_more_tip_tv);
        mMoreOptBtnFl = view.findViewById(R.id.add_house_success_more_opt_fl);
    }

    @Override
    protected void fillView(HouseAddSuccessDetailVo vo) {

        // A null response leaves every view in its layout state.
        if (null == vo) {
            return;
        }

        UIUtils.setTextFromHtml(mSuccessTitleTv, vo.title);

        // The subtitle is made visible only when non-empty; otherwise its visibility stays as the
        // layout defines it.
        if (!TextUtils.isEmpty(vo.subTitle)) {
            UIUtils.setTextFromHtml(mSubTitleTv, vo.subTitle);
            mSubTitleTv.setVisibility(View.VISIBLE);
        }

        mSuccessOperationTipTv.setText(vo.tip);
        // The dialog is kept in a field so the click handler can show it later; without a dialog,
        // the reason button is never shown or wired.
        if (null != vo.dialog) {
            mRoleFailedDialogVo = vo.dialog;
            mSeeReasonBtn.setVisibility(View.VISIBLE);
            mSeeReasonBtn.setOnClickListener(this);
        }
        fillFrames(vo.frames);
        fillHouseCode();
        fillMoreOperationView(vo);
    }

    /**
     * Adds one frame view per entry in order. With no frames, the tip line above them is hidden
     * instead.
     */
    private void fillFrames(List<HouseAddSuccessDetailVo.FrameVo> vo) {
        if (CollectionUtil.isNotEmpty(vo)) {
            for (HouseAddSuccessDetailVo.FrameVo frameVo : vo) {
                AddHouseSuccessDetailFrameView view = new AddHouseSuccessDetailFrameView(getContext());
                view.setData(frameVo);
                mSuccessOperationContainer.addView(view);
            }
        } else {
            mSuccessOperationTipTv.setVisibility(View.GONE);
        }
    }

    private void fillHouseCode() {
        // The first result's delType decides which single line is shown; with more than one
        // result, both lines are shown regardless of type.
        mBuyOrRent = mHouseDelRstInfoList.get(0).delType;
        if (mHouseDelRstInfoList.size() > 1) {
            mSellHouseCodeTv.setVisibility(View.VISIBLE);
            mRentHouseCodeTv.setVisibility(View.VISIBLE);
            // The two-line case uses the separate sell and rent labels, while the single-line case
            // below uses the shared house-code label.
            mSellHouseCodeTv.setText(UIUtils.getString(R.string.house_add_house_success_sell_house_code,
                    mSellHouseCode));
            mRentHouseCodeTv.setText(UIUtils.getString(R.string.house_add_house_success_rent_house_code,
                    mRentHouseCode));
        } else {
            // delType 1 shows the sell line; any other value falls to the rent line and shows
            // mRentHouseCode, which is null unless some entry had delType 2.
            if (mBuyOrRent == 1) {
                mSellHouseCodeTv.setVisibility(View.VISIBLE);
                mRentHouseCodeTv.setVisibility(View.GONE);
                mSellHouseCodeTv.setText(UIUtils.getString(R.string.house_add_house_success_house_code,
                        mSellHouseCode));
            } else {
                mSellHouseCodeTv.setVisibility(View.GONE);
                mRentHouseCodeTv.setVisibility(View.VISIBLE);
                mRentHouseCodeTv.setText(UIUtils.getString(R.string.house_add_house_success_house_code,
                        mRentHouseCode));
            }
        }
    }

    private void fillMoreOperationView(HouseAddSuccessDetailVo vo) {

        // An empty buttonTip hides the whole extra-actions area; otherwise the tip is shown and
        // vo.buttons is iterated, one text view per button.
        if (TextUtils.isEmpty(vo.buttonTip)) {
            mMoreOperationTip.setVisibility(View.GONE);
            mMoreOptBtnFl.setVisibility(View.GONE);
        } else {
            mMoreOperationTip.setVisibility(View.VISIBLE);
            mMoreOperationTextTv.setText(vo.buttonTip);
            mMoreOptBtnFl.setVisibility(View.VISIBLE);
            mMoreOptBtnFl.setChildSpacing(10);
            for (DialogVo.ButtonVo buttonVo : vo.buttons) {
                mMoreOptBtnFl.addView(buildTextView(buttonVo));
            }
        }
    }

    private TextView buildTextView(final DialogVo.ButtonVo buttonVo) {

        TextView textView = new TextView(getContext());
        textView.setText(buttonVo.desc);
        // setPadding takes raw pixels, so this padding does not scale with screen density, unlike
        // the 14dip text size below.
        textView.setPadding(15, 10, 15, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setBackground(getResources().getDrawable(R.drawable.corner_2dp_stroke_ecedf4));
        textView.setTextColor(getResources().getColor(R.color.color_666666));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge stops the click from being handled
                // any further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A jump button with an empty URL does nothing. An exit button finishes the host
                // activity only if the fragment is still attached.
                if (buttonVo.isJumpPageType()) {
                    if (!TextUtils.isEmpty(buttonVo.url)) {
                        SchemeAction.doUriAction(getContext(), buttonVo.url);
                    }
                } else if (buttonVo.isExitPageType()) {
                    Activity activity = getActivity();
                    if (null != activity) {
                        activity.finish();
                    }
                }
            }
        });

        return textView;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.add_house_role_failed_reason_btn) {
            AddHouseDigStaticsManager.postSeeRoleFailedReasonClick();
            showRoleFailedReasonDialog(mRoleFailedDialogVo);
        }
    }

    /**
     * No dialog is shown when there is no dialog data or it has no buttons.
     */
    private void showRoleFailedReasonDialog(DialogVo vo) {
        if (null == vo) {
            return;
        }

        if (!CollectionUtil.isNotEmpty(vo.buttons)) {
            return;
        }

        final HouseCheckCommonDialog dialog = HouseCheckCommonDialog.newInstance(getActivity()).setData(vo);
        dialog.setCallBack(new HouseCheckCommonDialog.CallBack() {
            @Override
            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo) {
                // The jump and link callbacks open the URL through SchemeAction and then dismiss
                // the dialog. The exit callback finishes the activity without dismissing it first.
                SchemeAction.doUriAction(context, buttonVo.url);
                dialog.dismiss();
            }

            @Override
            public void onDialogDismiss() {
                dialog.dismiss();
            }

            @Override
            public void onLinkUrlClick(Context context, String s, String s1) {
                SchemeAction.doUriAction(context, s1);
                dialog.dismiss();
            }

            @Override
            public void onExitPage() {
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
