/*
 * Shows a bottom-sheet dialog where the user toggles companion services, may write a remark, and
 * then confirms or closes. The constructor keeps the caller's list and a copy of its selection. A
 * tap on an item flips the selected flag on the caller's own object, refreshes the count on the
 * confirm button, and for OTHER_SERVE also opens or hides the remark area. Closing restores the
 * list contents from the copy. Confirming hands the live list, the trimmed remark and the save
 * flags to the listener. Each action is also reported through the statistics manager.
 */
package com.cydetec.link.customer.bookshow.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.RadioTextView;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.ServiceVo;
import com.cydetec.link.customer.bookshow.util.BookShowConstants;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDialog extends BaseDialog implements View.OnClickListener, RadioTextView.OnClickListener {
    /**
     * Caps the remark through a LengthFilter and is the total in the counter shown beside it, for
     * example 15/200.
     */
    public static final int MAX_LENGTH = 200;

    private View mClose;
    private TextView mOk;
    private View mEditPart;
    private EditText mEditText;
    private TextView mEditTextNum;
    private View mSavePart;
    private CheckBox mSaveBtn;

    /**
     * The caller's own list, changed in place: taps flip its items and closing replaces its
     * contents.
     */
    private List<ServiceVo> mData;
    /**
     * Snapshot of the selection at construction, built from new ServiceVo objects so later taps do
     * not reach it.
     */
    private List<ServiceVo> mTmpData;
    private Context mContext;
    private String mTitle;
    private FlowLayout mFlowLayout;
    /**
     * Options per row, used to work out each option's width. It must not be zero.
     */
    private int mOneLineItemNumber;

    private OnClickListener mListener;
    private String mRemark;
    private TextView mTitleView;
    private boolean mFromArrange;

    /**
     * contents is iterated once the view is bound, so it must not be null. The snapshot is taken
     * here, before any tap can change the list.
     */
    public ChooseDialog(Context context, String title, List<ServiceVo> contents, OnClickListener listener, int oneLineItem, String remark, boolean fromArrange) {
        mContext = context;
        mTitle = title;
        mData = contents;
        mOneLineItemNumber = oneLineItem;
        mListener = listener;
        mRemark = remark;
        mFromArrange = fromArrange;
        mTmpData = new ArrayList<>();
        saveTmpData(mData);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.cu_dialog_choose_service;
    }

    /**
     * Has an effect only if called before the view is bound, because initLogic reads mTitle once.
     */
    public ChooseDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    protected void bindView(View v) {
        mTitleView = (TextView) v.findViewById(R.id.dialog_title_tv);
        mClose = v.findViewById(R.id.btn_close);
        mOk = (TextView) v.findViewById(R.id.btn_sure);
        mEditPart = v.findViewById(R.id.edit_part);
        mEditText = (EditText) v.findViewById(R.id.service_et_content);
        mEditTextNum = (TextView) findViewById(R.id.tv_write_appraise_number);
        mFlowLayout = (FlowLayout) v.findViewById(R.id.service_list);
        mSavePart = v.findViewById(R.id.tv_invitor_save_part);
        mSaveBtn = (CheckBox) v.findViewById(R.id.check_box_save);
        initLogic();
    }

    private void initLogic() {
        if (mTitleView != null && !TextUtils.isEmpty(mTitle)) {
            SensitiveDataMonitor.monitor(mTitle);
            mTitleView.setText(mTitle);
        }
        mClose.setOnClickListener(this);
        mOk.setOnClickListener(this);
        int count = getChooseCount(mData);
        updateCount(count);
        initEditText();
        generateOptionItem();
        if (mListener != null) {
            // The save area is shown only when a listener exists and nothing is selected when the
            // dialog opens. Its checkbox later decides isResume on confirm.
            mSavePart.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            mSaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When the analytics bridge returns 1, the change is not reported here.
                    if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                        return;
                    }
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("switch_type", mSaveBtn.isChecked() ? 1 : 0);
                    CustomerDigStaticsManager.postInvitorClick(BookShowConstants.INVITOR.CLICK_SAVE_CHOOSE_SERVICE, mFromArrange, extra);
                }
            });
        }
    }

    /**
     * Puts the count into the confirm text, and at zero also makes the button unclickable with a
     * grey background. A count of 2 makes it clickable with the main colour.
     */
    private void updateCount(int count) {
        String text = String.format(getString(R.string.cu_bookshow_invitor_dialog_ok), count);
        SensitiveDataMonitor.monitor(text);
        mOk.setText(text);
        mOk.setClickable(count > 0);
        mOk.setBackgroundResource(count == 0 ?
                R.drawable.cu_main_gray_color_radius_4dp : R.drawable.cu_main_color_radius_4dp);
    }

    private void generateOptionItem() {
        // Screen width minus 20dp margins on each side and 12dp gaps between items, split evenly.
        // With 3 per row, 64dp is taken off; if that is 192px on a 1080px screen, each option gets
        // 296px.
        int width = UIUtils.getScreenWidth() - UIUtils.dip2px(getContext(), 20 * 2 + 12 * (mOneLineItemNumber - 1));
        width /= mOneLineItemNumber;
        mFlowLayout.setChildSpacing(UIUtils.dip2px(getContext(), 12));
        mFlowLayout.setRowSpacing(UIUtils.dip2px(getContext(), 12));
        for (int i = 0; i < mData.size(); i++) {
            String content = mData.get(i).accompanyServeDesc;
            // The position i is passed in together with this listener, and onItemClick reads mData
            // at the number it receives.
            RadioTextView radioTextView = RadioTextView.newInstance(getContext(), content, i, this);
            radioTextView.setWidth(width);
            radioTextView.setChecked(mData.get(i).selected);
            mFlowLayout.addView(radioTextView);
        }
    }

    private void initEditText() {
        // The counter starts from the current length. The watcher is added before the remark is
        // set further down, so setting the remark also updates the counter.
        String numText = mEditText.getText().length() + "/" + MAX_LENGTH;
        SensitiveDataMonitor.monitor(numText);
        mEditTextNum.setText(numText);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.length() + "/" + MAX_LENGTH;
                SensitiveDataMonitor.monitor(text);
                mEditTextNum.setText(text);
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CustomerDigStaticsManager.postSysGroupDialogEditTextClick();
                }
            }
        });

        // The remark area opens only when there is a remark; otherwise it stays as laid out until
        // OTHER_SERVE is tapped.
        if (!TextUtils.isEmpty(mRemark)) {
            mEditPart.setVisibility(View.VISIBLE);
            mEditText.setText(mRemark);
        }
    }

    @Override
    public void onClick(View view) { // 一般事件只需要这两个按钮去dismiss而不需要其他
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_close:
                // Dismisses and notifies onCancel, then restores the list from the snapshot,
                // discarding the taps made in this session.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
                resetChooseState();
                CustomerDigStaticsManager.postInvitorClick(BookShowConstants.INVITOR.CLICK_CLOSE, mFromArrange);
                break;
            case R.id.btn_sure:
                String content = "";
                // A visible remark area makes the remark mandatory. Blank or whitespace-only text
                // shows a hint and keeps the dialog open.
                if (mEditText != null && mEditPart.getVisibility() == View.VISIBLE) {
                    content = mEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtilWrapper.toast(R.string.cu_bookshow_invitor_choose_hint);
                        return;
                    }
                }
                if (mListener != null) {
                    // isResume needs both a visible save area and a checked box. The third
                    // argument is true if either the listener already saves or isResume is true,
                    // so false and true give true.
                    boolean isResume = mSavePart.getVisibility() == View.VISIBLE && mSaveBtn.isChecked();
                    boolean isTmpSave = mListener.isTmpSaveService();
                    mListener.onConfirm(mData, content, isTmpSave | isResume, isResume);
                    if (isResume) {
                        mListener.updateSaveService();
                    }
                }
                dismiss();
                CustomerDigStaticsManager.postInvitorClick(BookShowConstants.INVITOR.CLICK_OK, mFromArrange);
                break;
            default:
                break;
        }
    }

    @Override
    protected ChooseHandler getHandler() {
        // Creates the handler on first request and then reuses it. The handler gives a full-width
        // dialog at the bottom that does not cancel on an outside touch.
        if (handler == null) {
            handler = new ChooseHandler();
        }
        return (ChooseHandler) handler;
    }

    @Override
    public void onItemClick(int number, boolean active) {
        // A bad index or a null code throws inside this block and is only logged.
        try {
            ServiceVo item = mData.get(number);
            int switch_type = 0;
            String content = item.accompanyServeDesc;
            String code = item.accompanyServeCode;
            // switch_type records the new state: 1 when an item becomes selected, 0 when it is
            // deselected.
            if (item.selected) {
                switch_type = 0;
            } else {
                switch_type = 1;
            }
            item.selected = !item.selected; //状态变更
            // Tapping OTHER_SERVE flips the remark area between visible and gone. An area that is
            // INVISIBLE is left unchanged.
            if (code.equals("OTHER_SERVE")) { //其他
                int visibility = mEditPart.getVisibility();
                if (visibility == View.VISIBLE) {
                    mEditPart.setVisibility(View.GONE);
                } else if (visibility == View.GONE) {
                    mEditPart.setVisibility(View.VISIBLE);
                }
            }
            int count = getChooseCount(mData);
            updateCount(count);
            Map<String, Object> extra = new HashMap<>();
            extra.put("click_service_content", content);
            extra.put("switch_type", switch_type);
            CustomerDigStaticsManager.postInvitorClick(BookShowConstants.INVITOR.CLICK_CHOOSE_ITEM, mFromArrange, extra);
        } catch (Exception e) {
            LogUtil.e( "ChooseDialog", e.getMessage());
        }
    }

    private int getChooseCount(List<ServiceVo> list) {
        int num = 0;
        for (ServiceVo item : list) {
            if (item.selected) {
                num++;
            }
        }
        return num;
    }

    private void resetChooseState() {
        // Replaces the contents with the snapshot objects, so after a close the caller's list
        // holds copies rather than the objects it passed in.
        mData.clear();
        mData.addAll(mTmpData);
    }

    private void saveTmpData(List<ServiceVo> data) {
        // An empty input leaves the snapshot empty, which a later close would then copy back.
        if(CollectionUtil.isEmpty(data)) {
            return;
        }
        for (ServiceVo item : data) {
            mTmpData.add(new ServiceVo(item.accompanyServeCode, item.accompanyServeDesc, item.selected));
        }
    }

    /**
     * Callbacks for the dialog's owner. onConfirm receives the live list, the remark (empty when
     * the area is hidden), the combined save flag and isResume.
     */
    public interface OnClickListener {
        boolean isTmpSaveService();
        void onCancel();
        void onConfirm(List<ServiceVo> data, String remark, boolean isReSave, boolean isRemix);
        void updateSaveService();
    }

    /**
     * Layout for the dialog: full width and bottom gravity. The dialog dismisses on confirm and
     * cancel but not on a touch outside it.
     */
    public static class ChooseHandler extends SimpleHandler {
        @Override
        public int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        public int getGravity() {
            return Gravity.BOTTOM;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }

        protected boolean isCancelDismiss() {
            return true;
        }

        @Override
        public boolean isOutCancelable() {
            return false;
        }
    }
}
