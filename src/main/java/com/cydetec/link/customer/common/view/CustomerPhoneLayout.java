/*
 * Shows an editable list of phone rows, one inflated row per PhoneForm in mPhoneFormList, and
 * writes typed text, the chosen type and the location back into those same PhoneForm objects. List
 * changes go through notifyDataChange, which drops all row views and rebuilds them in list order,
 * so the forms are the only lasting state. Row 0 is the main number: it has no delete button, may
 * show a prompt and an edit action, and while the switch is open it is length-limited and masked
 * with stars as it is typed. Tapping a row's type label opens a two-column picker built from the
 * options passed to addNewPhone(listener, options). The confirmed choice updates the form, the
 * label, the prompt block and the edit state, and is reported to the listener.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CoverEditText;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.input.model.CustomerInputOptionsVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class CustomerPhoneLayout extends LinearLayout {

    /**
     * Marker that setTvPhoneShow colors red inside a label, and that formatInputTelephone inserts
     * four of into the main number.
     */
    public static final String SPECIAL_STAR = "*";
    /**
     * Default separator between the type name and the location name in a row label; it is also
     * stripped from typed text before it is stored.
     */
    public static final String SPECIAL_SPACE = " ";
    /**
     * Character cap for row 0 while the switch is open, counting the inserted stars: for example
     * "138****1234" is exactly 11.
     */
    public static final int MAX_LEGNTH = 11;

    private static final String TAG = CustomerPhoneLayout.class.getSimpleName();
    /**
     * Options for the type/location picker and for name lookups; only addNewPhone(listener,
     * options) sets them, and while they are null or empty the picker does not open.
     */
    private List<CustomerOptions> mPhoneCustomerOptions;
    /**
     * Last resolved type and location names, shared by all rows: putPhoneForm keeps the previous
     * value when a lookup comes back empty, so such a row shows the names of the row built before
     * it, or the initView defaults.
     */
    private String mTypeValue;
    private String mLocationValue;
    private OnPhoneChangeListener mOnPhoneChangeListener;
    /**
     * Live list that the rows edit in place; getPhoneList hands out this same object.
     */
    private ArrayList<PhoneForm> mPhoneFormList;
    /**
     * Extra right margin for row 0, added on top of the inflated layout's own right margin.
     */
    private int mFirstMarginRight;
    private boolean mIsSwitchOpen;
    private boolean mIsShowPromptInfo;
    /**
     * Custom separator and the row index that uses it; every other row uses SPECIAL_SPACE.
     */
    private String mSymbolFlag;
    private int mIndex;
    private boolean mIsModify;
    /**
     * Last confirmed picker column positions, shared across rows and used as the initial selection
     * the next time any row opens the picker.
     */
    int mFirstPosition = 0;
    int mSecondPosition = 0;

    public CustomerPhoneLayout(Context context) {
        super(context);
        initView();
    }

    public CustomerPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Defaults that hold until the setters change them: switch closed, prompt shown, and
     * placeholder type and location names taken from resources.
     */
    private void initView() {
        mPhoneFormList = new ArrayList<>(3);
        mIsSwitchOpen = false;
        mIsShowPromptInfo = true;
        mTypeValue = getContext().getString(R.string.cu_mobile2);
        mLocationValue = getContext().getString(R.string.cu_location_prc);
    }

    public void setSwitchOpen(boolean isOpen) {
        this.mIsSwitchOpen = isOpen;
    }

    /**
     * Ignored while there are no rows; otherwise it rewrites the first form's number and rebuilds
     * every row.
     */
    public void setFirstPhone(String phone) {
        if (CollectionUtil.isNotEmpty(mPhoneFormList) && mPhoneFormList.get(0) != null) {
            mPhoneFormList.get(0).phone = phone;
            notifyDataChange();
        }
    }

    public void setPromptInfoShow(boolean show) {
        this.mIsShowPromptInfo = show;
    }

    /**
     * Only stored; the separator is applied when the rows are next rebuilt.
     */
    public void setTypeSymbolFlag(String symbolFlag, int index) {
        this.mSymbolFlag = symbolFlag;
        this.mIndex = index;
    }

    public void setFirstMarginRight(int firstMarginRight) {
        this.mFirstMarginRight = firstMarginRight;
        notifyDataChange();
    }

    public void setIsModify(boolean isModify) {
        this.mIsModify = isModify;
    }

    /**
     * 从外部初始化数据
     */
    public void initPhoneList(ArrayList<PhoneForm> phoneList) {
        // The caller's list is adopted as it is rather than copied, so the blank entry inserted
        // below also lands in it; an empty list leaves the current rows untouched.
        if (CollectionUtil.isEmpty(phoneList)) {
            return;
        }
        //第一条为住宅电话时，在前面补一个空号码
        if (phoneList.get(0).type == PhoneForm.HOME_PHONE) {
            // Slot 0 is reserved for the main number, so a leading home phone is pushed to row 1
            // and row 0 starts blank.
            phoneList.add(0, new PhoneForm());
        }
        this.mPhoneFormList = phoneList;
        notifyDataChange();
    }

    /**
     * With no rows, the given form itself becomes row 0; otherwise only its number is copied into
     * the existing first form, which keeps its own type, location and flags.
     */
    public void updateFirstPhone(PhoneForm mainPhone) {
        if (mainPhone == null) {
            return;
        }

        if (CollectionUtil.size(mPhoneFormList) == 0) {
            mPhoneFormList.add(mainPhone);
        } else {
            mPhoneFormList.get(0).phone = mainPhone.phone;
        }

        notifyDataChange();
    }

    /**
     * Stores the listener and the picker options before adding a blank row, so this overload must
     * run before any picker can open or any callback can fire.
     */
    public void addNewPhone(OnPhoneChangeListener onPhoneChangeListener, List<CustomerOptions> phoneOptions) {
        this.mOnPhoneChangeListener = onPhoneChangeListener;
        this.mPhoneCustomerOptions = phoneOptions;
        addNewPhone(new PhoneForm());
    }

    /**
     * 直接添加号码数据
     */
    public void addNewPhone(PhoneForm phoneForm) {
        mPhoneFormList.add(phoneForm);
        notifyDataChange();
    }

    /**
     * Each row is re-inflated and re-bound from its PhoneForm, so typed text survives only because
     * the text watcher has already copied it into the form. Each rebuild also fires
     * onSelectPhoneType once per row through putPhoneForm.
     */
    private void notifyDataChange() {
        removeAllViews();
        for (int i = 0; i < mPhoneFormList.size(); i++) {
            addNewPhoneView(mPhoneFormList.get(i), i);
        }
    }

    private void addNewPhoneView(final PhoneForm phoneForm, final int index) {
        final ViewGroup customerLayout = createEmptyPhoneView();
        final PhoneHolder phoneHolder = (PhoneHolder) customerLayout.getTag();

        // The row is freshly inflated each time, so adding mFirstMarginRight here never
        // accumulates across rebuilds.
        if (index == 0) {
            //更改第一条MarginRight
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    phoneHolder.mLayoutPhone.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin + mFirstMarginRight, layoutParams.bottomMargin);
            phoneHolder.mLayoutPhone.setLayoutParams(layoutParams);
        }

        if (index == 0) {
            phoneHolder.mBtnDelete.setVisibility(GONE);
            if (mIsShowPromptInfo) {
                phoneHolder.mTvMobilePrompt.setVisibility(VISIBLE);
            } else {
                phoneHolder.mTvMobilePrompt.setVisibility(GONE);
            }
            phoneHolder.mDivider.setVisibility(VISIBLE);
            // The edit action appears only when modify mode and the switch are both on, and it
            // passes the first form's stored number to the listener.
            if (mIsModify && mIsSwitchOpen) {
                phoneHolder.mTvEdit.setVisibility(VISIBLE);
                phoneHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        if (null != mOnPhoneChangeListener) {
                            mOnPhoneChangeListener.onClickEditListener(phoneForm.phone);
                        }
                    }
                });
            } else {
                phoneHolder.mTvEdit.setVisibility(GONE);
            }
        } else {
            phoneHolder.mBtnDelete.setVisibility(VISIBLE);
            phoneHolder.mTvMobilePrompt.setVisibility(GONE);
            phoneHolder.mDivider.setVisibility(VISIBLE);
            phoneHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // Removes the form by object and then rebuilds, so later rows shift down and
                    // get new indexes.
                    mPhoneFormList.remove(phoneForm);
                    notifyDataChange();
                }
            });
            phoneHolder.mTvEdit.setVisibility(GONE);
        }
        //指定位置的号码使用自定义的分隔符号
        if (mIndex == index && !TextUtils.isEmpty(mSymbolFlag)) {
            phoneHolder.mTypeSymbolFlag = mSymbolFlag;
        } else {
            phoneHolder.mTypeSymbolFlag = SPECIAL_SPACE;
        }

        phoneHolder.mTvPhoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                showSelectPhone(phoneHolder, phoneForm);
            }
        });

        phoneHolder.mEtPhone.setStateChangeCallback(new CoverEditText.OnStateChangeCallback() {
            @Override
            public void onCoverClose() {
                // Clears the stored cover flag so that the next rebuild does not reopen a cover
                // the user has closed.
                mPhoneFormList.get(index).cover = false;
            }
        });
        // The filter also counts the stars that the formatter inserts, so it caps the visible
        // masked text, not only the digits.
        if (index == 0 && mIsSwitchOpen) {//优化开关打开后控制一下第一条
            phoneHolder.mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEGNTH)});
        }
        phoneHolder.mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped, so the form holds the number without separators.
                String phoneText = s.toString().trim().replace(SPECIAL_SPACE, "");
                if (index == 0 && mIsSwitchOpen) { //仅在开关打开时格式化第一条
                    // Detached while the text is rewritten, since setText would otherwise re-enter
                    // this callback.
                    phoneHolder.mEtPhone.removeTextChangedListener(this);
                    // Example: typing the fourth character of "1381" yields "138****1"; setText
                    // replaces the field and the caret moves to the end.
                    String formatStr = formatInputTelephone(s, start, count);
                    if (!formatStr.equals(phoneText)) {
                        phoneHolder.mEtPhone.setText(formatStr);
                        phoneHolder.mEtPhone.setSelection(formatStr.length());
                        phoneText = formatStr.trim().replace(SPECIAL_SPACE, "");
                    }
                    phoneHolder.mEtPhone.addTextChangedListener(this);//再重新添加
                }
                // Runs for every row and for programmatic setText calls too, because the watcher
                // is attached before putPhoneForm and setPhoneStatus set the text.
                phoneForm.phone = phoneText;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The row is attached before binding, so the setText calls made during binding already
        // pass through the watcher above.
        addView(customerLayout);
        ((PhoneHolder) customerLayout.getTag()).putPhoneForm(phoneForm, index);
        setPhoneStatus(phoneForm, phoneHolder);
    }

    /**
     * 根据号码是否可编辑设置输入框状态
     */
    private void setPhoneStatus(PhoneForm phoneForm, PhoneHolder phoneHolder) {
        // A number with location LOCATION_HK_TW_MACAO stays editable when the layout is not in
        // modify mode, even if canEditable is false.
        if (phoneForm.canEditable ||
                (phoneForm.location == PhoneForm.LOCATION_HK_TW_MACAO && !mIsModify)) {
            phoneHolder.mEtPhone.setEnabled(true);
            phoneHolder.mEtPhone.setFocusable(true);
            phoneHolder.mEtPhone.setFocusableInTouchMode(true);
            phoneHolder.mEtPhone.setClickable(true);
        } else {
            //不可编辑  没有点击事件和获取焦点
            if (mIsModify) {//编辑状态下不可切换号码类型
                // Without this listener the picker cannot open for this row, so its type stays
                // fixed.
                phoneHolder.mTvPhoneType.setOnClickListener(null);
            }
            phoneHolder.mEtPhone.setEnabled(false);
            phoneHolder.mEtPhone.setFocusable(false);
            phoneHolder.mEtPhone.setFocusableInTouchMode(false);
            phoneHolder.mEtPhone.setClickable(false);
        }
        // Receives the raw canEditable flag, even when the location rule above has enabled the
        // field.
        phoneHolder.mEtPhone.setEditable(phoneForm.canEditable);
        // Writing the form's number here also runs the row's text watcher, which stores the number
        // back into the same form.
        phoneHolder.mEtPhone.setText(phoneForm.phone);
        // The cover opens only for a non-empty number whose form is flagged cover; an empty field
        // is never covered.
        if (!TextUtils.isEmpty(phoneHolder.mEtPhone.getText())) {
            if (phoneForm.cover) {
                //有号码且需遮挡时打开遮挡
                phoneHolder.mEtPhone.setCoverOpen(true);
            }
        }
    }

    /**
     * Opens the picker for one row; on confirm it writes the choice into that row's form and
     * refreshes that row's views in place, without a full rebuild.
     */
    private void showSelectPhone(final PhoneHolder phoneHolder, final PhoneForm phoneForm) {
        //使用双列弹框进行样式的展示
        if (mPhoneCustomerOptions == null || CollectionUtil.isEmpty(mPhoneCustomerOptions)) {
            return;
        }
        List<String> firstDatas = CustomerOptions.getStringListFromOptions(mPhoneCustomerOptions);
        List<String>[] secondDatas = CustomerInputOptionsVo.getCollectionArrayFromOptionGroup(mPhoneCustomerOptions);
        DoubleListPickerDialogBuilder doubleListPickerDialogBuilder =
                new DoubleListPickerDialogBuilder(getContext()).setTitle("请选择号码归属地")
                        .setData(firstDatas, secondDatas).setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                            @Override
                            public void onComfirm(int firstIndex, int secondIndex, String firstItem, String secondItem) {
                                String firstValue = mPhoneCustomerOptions.get(firstIndex).name;
                                String firstKeyValue = mPhoneCustomerOptions.get(firstIndex).value;
                                mFirstPosition = firstIndex;
                                mSecondPosition = secondIndex;
                                try {
                                    // If the option value is not an integer, the error is reported
                                    // and the form keeps its previous type code.
                                    phoneForm.type = Integer.valueOf(firstKeyValue);
                                } catch (NumberFormatException e) {
                                    ExceptionUtil.handException(TAG, e.getMessage());
                                }

                                // A first-column option with children supplies both the location
                                // code and the label text; without children the location stays
                                // unchanged and the label uses the picker's own second item.
                                if (CollectionUtil.isNotEmpty(mPhoneCustomerOptions.get(firstIndex).children)) {
                                    String secondValue = mPhoneCustomerOptions.get(firstIndex).children.get(secondIndex).name;
                                    secondItem = secondValue;
                                    String secondKeyValue = mPhoneCustomerOptions.get(firstIndex).children.get(secondIndex).value;
                                    try {
                                        phoneForm.location = Integer.valueOf(secondKeyValue);
                                    } catch (NumberFormatException e) {
                                        ExceptionUtil.handException(TAG, e.getMessage());
                                    }
                                }
                                // The label is the first name, then the row's separator, then the
                                // second name.
                                setTvPhoneShow(firstValue + phoneHolder.mTypeSymbolFlag + secondItem, phoneHolder.mTvPhoneType);
                                setPhonePromptView(phoneForm.location, phoneHolder.mLayoutPhonePrompt);
                                // The edit state and the stored number are refreshed only when a
                                // listener is set.
                                if (null != mOnPhoneChangeListener) {
                                    mOnPhoneChangeListener.onSelectPhoneType(phoneForm.location, phoneForm.canEditable);
                                    // A locked number outside LOCATION_HK_TW_MACAO goes back to
                                    // defaultPhone. Anything typed for the previous location is
                                    // discarded.
                                    if (!phoneForm.canEditable && phoneForm.location != PhoneForm.LOCATION_HK_TW_MACAO) {
                                        phoneForm.phone = phoneForm.defaultPhone;
                                    }
                                    setPhoneStatus(phoneForm, phoneHolder);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
        // Opens at the last positions confirmed from any row, not at this row's current type.
        doubleListPickerDialogBuilder.setInitSelected(mFirstPosition, mSecondPosition).show();

    }

    /**
     * Inflated without being attached; the caller adds it, and the holder travels with it as the
     * row's tag.
     */
    private ViewGroup createEmptyPhoneView() {
        ViewGroup customerLayout = (ViewGroup) LayoutInflater.from(getContext()).
                inflate(R.layout.cu_view_phone_list_item, this, false);

        PhoneHolder phoneHolder = new PhoneHolder(customerLayout);
        customerLayout.setTag(phoneHolder);

        return customerLayout;
    }

    /**
     * Returns the live list, not a copy; changes made to it from outside show up only at the next
     * rebuild.
     */
    public ArrayList<PhoneForm> getPhoneList() {
        return mPhoneFormList;
    }

    /**
     * View references for one inflated row, plus that row's separator; a new holder is created for
     * each row on every rebuild.
     */
    class PhoneHolder {
        private TextView mTvPhoneType, mTvMobilePrompt, mTvEdit;
        private CoverEditText mEtPhone;
        private View mBtnDelete;
        private View mDivider;
        private ConstraintLayout mLayoutPhonePrompt; // 号码提示布局
        private LinearLayout mLayoutPhone;
        /**
         * Overwritten in addNewPhoneView before putPhoneForm builds the label.
         */
        private String mTypeSymbolFlag = SPECIAL_SPACE;

        PhoneHolder(View itemView) {
            initSelfView(itemView);
        }

        private void initSelfView(View itemView) {
            mBtnDelete = itemView.findViewById(R.id.iv_del_btn);
            mTvPhoneType = itemView.findViewById(R.id.tv_phone_type);
            mEtPhone = itemView.findViewById(R.id.edt_customer_mobile);
            mTvMobilePrompt = itemView.findViewById(R.id.tv_mobile_prompt);
            mDivider = itemView.findViewById(R.id.divider);
            mLayoutPhonePrompt = itemView.findViewById(R.id.layout_phone_prompt);
            mLayoutPhone = itemView.findViewById(R.id.ll_phone);
            mTvEdit = itemView.findViewById(R.id.tv_edit);
        }

        /**
         * Resolves the type name from the form's type code and the location name from both codes,
         * then shows the number, the label and the prompt block, and reports the location and edit
         * flag to the listener.
         */
        public void putPhoneForm(final PhoneForm mPhoneForm, int index) {
            String phoneTypeValue = CustomerOptions.getNameByValue(
                    mPhoneCustomerOptions, String.valueOf(mPhoneForm.type));
            String locationValue = CustomerOptions.getNameByValueAndFirst(mPhoneCustomerOptions, String.valueOf(mPhoneForm.type),
                    String.valueOf(mPhoneForm.location));
            if (!TextUtils.isEmpty(phoneTypeValue)) {
                mTypeValue = phoneTypeValue;
            }
            if (!TextUtils.isEmpty(locationValue)) {
                mLocationValue = locationValue;
            }
            // The number is set here and again in setPhoneStatus, and both writes pass through the
            // row's text watcher.
            mEtPhone.setText(mPhoneForm.phone);
            setTvPhoneShow(mTypeValue + mTypeSymbolFlag + mLocationValue, mTvPhoneType); // 号码类型和归属地的显示
            setPhonePromptView(mPhoneForm.location, mLayoutPhonePrompt); // 提示布局的显示
            if (null != mOnPhoneChangeListener) {
                mOnPhoneChangeListener.onSelectPhoneType(mPhoneForm.location, mPhoneForm.canEditable);
            }
        }
    }

    /**
     * 设置提示布局显隐
     */
    private void setPhonePromptView(final int location, ConstraintLayout layoutPromptView) {
        // LOCATION_HK_TW_MACAO is the only value that shows the prompt block. The same value makes
        // the number editable in setPhoneStatus.
        if (PhoneForm.LOCATION_HK_TW_MACAO == location) {
            layoutPromptView.setVisibility(VISIBLE);
        } else {
            layoutPromptView.setVisibility(GONE);
        }
    }

    /**
     * Colors only the first star red: the span covers one character at its index, so for "A*B" it
     * runs from 1 to 2. The text must contain a star, which setTvPhoneShow checks first.
     */
    private SpannableString makeSpannable(String textValue) {
        SpannableString spannableString = new SpannableString(textValue);
        // A NORMAL StyleSpan whose draw hook sets the color, so the star is recolored without any
        // change of style.
        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UIUtils.getColor(R.color.color_EC3737));
            }
        };
        spannableString.setSpan(styleSpan, textValue.indexOf(SPECIAL_STAR), textValue.indexOf(SPECIAL_STAR) + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Empty text, or text without a star, is set as plain text.
     */
    private void setTvPhoneShow(String textValue, TextView view) {
        if (!TextUtils.isEmpty(textValue) && textValue.contains(SPECIAL_STAR)) {
            view.setText(makeSpannable(textValue));
        } else {
            view.setText(textValue);
        }
    }

    /**
     * Works on the text after the change: count is the number of characters just inserted at
     * start, and it is zero for a pure deletion.
     */
    private String formatInputTelephone(CharSequence s, int start, int count) {
        String text = s.toString();
        StringBuilder newStr = new StringBuilder();
        newStr.append(text);
        // Only an insertion that leaves exactly four characters is masked: "1381" becomes
        // "138****1", while later inserts at lengths 5 to 11 pass through unchanged.
        if (count > 0) {
            // 输入到第4位时，在前3位之后插入****
            if (text.length() == 4) {
                newStr.insert(newStr.length() - 1, "****");
                text = newStr.toString();
            }
        } else {
            boolean isDelete = false;
            // Positions 3 to 6 are where the four stars sit in "138****1".
            if (start == 3 || start == 4 || start == 5 || start == 6) {
                isDelete = true;
            }
            // Deleting inside the star block drops every star: removing the star at 6 leaves
            // "138***1", which comes back as "1381".
            if (count == 0 && newStr.toString().contains(SPECIAL_STAR) && isDelete) {
                return newStr.toString().replace(SPECIAL_STAR, "");
            }
        }
        // When the returned text has no spaces, it equals the caller's stripped text, so the
        // caller skips setText.
        return text;
    }

    /**
     * onSelectPhoneType fires on every row bind and on every confirmed picker choice;
     * onClickEditListener fires only from row 0's edit action.
     */
    public interface OnPhoneChangeListener {
        /**
         * 选择号码类型后回调号码归属
         *
         * @param location
         * @param canEdit  是否可以编辑 true:可编辑；false:不可编辑
         */
        void onSelectPhoneType(int location, boolean canEdit);

        /**
         * 修改按钮
         *
         * @param phone 第一条号码
         */
        void onClickEditListener(String phone);
    }
}
