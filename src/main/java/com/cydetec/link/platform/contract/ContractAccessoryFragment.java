/*
 * Builds one tab of the contract attachment screen. For each subject it inflates a titled section
 * with one ContractUploadHolder per attachment type, and it shows an audit button whose label and
 * visibility follow the audit status. initData must run after initView, since it adds to the
 * layout and holder list created there. Button clicks send the current status to the listener set
 * through setAuditListerner; reset destroys the holders so initData can rebuild the tab, and the
 * notify methods update only the button and refuse-reason views.
 */
package com.cydetec.link.platform.contract;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AccessoryAuditVo;
import com.cydetec.link.platform.contract.model.AccessorySubjectVo;
import com.cydetec.link.platform.contract.model.AccessoryTypeVo;
import com.cydetec.link.platform.contract.model.AccessoryUploadForm;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class ContractAccessoryFragment extends BaseFragment {
    private LinearLayout mainLayout;
    String mContractId;
    private TextView mAuditBtn, mTvRefuseReason;
    /**
     * 0 shows commit, 1 shows cancel, 3 shows restart; any other value hides the button.
     */
    int mAuditStatus;
    String mRevokeReason;

    List<ContractUploadHolder> mContractUploadHolders;
    private ContractAccessoryAduitListener mAuditListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_accessory;

    }

    @Override
    protected void initView(View v) {
        mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        mAuditBtn = (TextView) findViewById(R.id.commit_btn);
        mTvRefuseReason = (TextView) findViewById(R.id.refuse_reason);
        mContractUploadHolders = new ArrayList<>();
    }

    /**
     * Non-null lists are walked in the order given, so for the seller tab the sections appear
     * seller, owner, then agent. mContractId is overwritten by each subject and used at once for
     * that subject's upload form.
     */
    public void initData(int statusKey, AccessoryAuditVo vo, List<AccessorySubjectVo>... all) {
        for (List<AccessorySubjectVo> datas : all) {
            if (datas == null) continue;
            for (AccessorySubjectVo subjectVo : datas) {
                mContractId = subjectVo.contractId;
                //标题
                View view = getActivity().getLayoutInflater().inflate(R.layout.view_accessory_subject, mainLayout, false);
                ((TextView) view.findViewById(R.id.tv_title)).setText(subjectVo.subjectDisName);
                ViewGroup subjectLayout = (ViewGroup) view.findViewById(R.id.ll_main_layout);

                // A null typeList is skipped here, as in the activity's calStatusKey.
                if (subjectVo.typeList == null) continue;
                // A subject skipped for a null typeList never has its inflated view added, so
                // neither its title nor its wide divider appears.
                for (AccessoryTypeVo typeVo : subjectVo.typeList) {
                    View uploadView = getActivity().getLayoutInflater().inflate(R.layout.view_accessory_type, subjectLayout, false);
                    ContractUploadHolder holder = new ContractUploadHolder(getActivity(), uploadView);
                    holder.mTvTitle.setText(typeVo.typeDisName);
                    // Every holder in the tab gets the same statusKey that the activity derived.
                    holder.initData(statusKey,
                            typeVo.typeDisName,
                            AccessoryUploadForm.makeAccessoryForm(
                                    mContractId, subjectVo.subjectId, subjectVo.subjectType, typeVo.accessoryType),
                            typeVo.items);
                    mContractUploadHolders.add(holder);
                    subjectLayout.addView(uploadView);

                    // A thin divider follows every type, the last one in a section included.
                    subjectLayout.addView(createDivView());
                }

                // A wide band is placed above each subject section.
                mainLayout.addView(createLargeDivView());
                mainLayout.addView(view);
            }
        }
        // The audit status is read after the sections are built and needs a non-null audit object.
        getAuditStatus(vo);
        bindView();
    }

    public View createDivView() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.list_divider));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 0.6f));
        params.leftMargin = DensityUtil.dip2px(getContext(), 15f);
        params.rightMargin = DensityUtil.dip2px(getContext(), 15f);
        params.topMargin = DensityUtil.dip2px(getContext(), 15f);
        view.setLayoutParams(params);
        return view;
    }

    public View createLargeDivView() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.background));
        // A 15 dp band in the background color, with no margins.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 15f)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Returns early when initView never ran or no holders were built.
        if (mContractUploadHolders == null || mContractUploadHolders.size() == 0) {
            return;
        }

        for (ContractUploadHolder holder : mContractUploadHolders) {
            holder.onDestroy();
        }
    }

    private void bindView() {
        if (mAuditStatus == 0) {
            mAuditBtn.setText(R.string.pl_commit_audit);
            mAuditBtn.setVisibility(View.VISIBLE);
        } else if (mAuditStatus == 1) {
            mAuditBtn.setText(R.string.pl_cancel_audit);
            mAuditBtn.setVisibility(View.VISIBLE);
        } else if (mAuditStatus == 3) {
            mAuditBtn.setText(R.string.pl_restart_audit);
            mAuditBtn.setVisibility(View.VISIBLE);
        } else {
            mAuditBtn.setVisibility(View.GONE);
        }

        // The click listener is set even when the button is hidden.
        mAuditBtn.setOnClickListener(mListener);

        // The refuse-reason text is only made visible for status 3 and is hidden otherwise.
        if (mAuditStatus == 3) {
            mTvRefuseReason.setVisibility(View.VISIBLE);
            mTvRefuseReason.setText(mRevokeReason);
        } else {
            mTvRefuseReason.setVisibility(View.GONE);
        }
    }

    private void getAuditStatus(AccessoryAuditVo vo) {
        mAuditStatus = vo.auditStatus;
        mRevokeReason = vo.revokeReason;
    }

    public void notifyStateChanged() {
        modifyAuditBtnStatus();
    }

    public void notifyAduitStateChanged(int status) {
        // An unchanged status is ignored.
        if (mAuditStatus == status) return;

        mAuditStatus = status;
        modifyAuditBtnStatus();
    }

    /**
     * Unlike bindView, this only hides the refuse reason when the status is not 3; it never shows
     * it or updates its text.
     */
    private void modifyAuditBtnStatus() {
        if (mAuditStatus == 0) {
            mAuditBtn.setText(R.string.pl_commit_audit);
            mAuditBtn.setVisibility(View.VISIBLE);
        } else if (mAuditStatus == 1) {
            mAuditBtn.setText(R.string.pl_cancel_audit);
            mAuditBtn.setVisibility(View.VISIBLE);
        } else if (mAuditStatus == 3) {
            mAuditBtn.setText(R.string.pl_restart_audit);
            mAuditBtn.setVisibility(View.VISIBLE);
        } else {
            mAuditBtn.setVisibility(View.GONE);
        }
        if (mAuditStatus != 3) {
            mTvRefuseReason.setVisibility(View.GONE);
        }
    }

    /**
     * The audit status and refuse reason are kept until the next initData replaces them; if
     * initView never ran, nothing happens.
     */
    public void reset() {
        if (mContractUploadHolders != null) {
            for (ContractUploadHolder holder : mContractUploadHolders) {
                holder.onDestroy();
            }
            mContractUploadHolders.clear();
            // The holders are destroyed and cleared, and the layout is emptied
            // ready for a fresh initData.
            mainLayout.removeAllViews();
        }
    }

    public void setAuditListerner(ContractAccessoryAduitListener listener) {
        this.mAuditListener = listener;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1 the click is consumed.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                return;
            // Without a listener the click does nothing.
            if (mAuditListener != null) {
                mAuditListener.onAuditAction(mAuditStatus);
            }
        }
    };
}
