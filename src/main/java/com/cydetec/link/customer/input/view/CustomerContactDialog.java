/*
 * Dialog that lists a customer's phone numbers, and optionally a linkman, for calling or texting,
 * depending on whether the type is TYPE_CALL or TYPE_SMS. The constructor records whether
 * packingData holds phones. onCreate then builds the views and chooses the layout from
 * linkmanPhone and the number of customer phones. Every click path ends in onCallOrSms, which
 * picks a dialer or message helper from the same mType and packing flag. The inner adapter reads
 * the dialog's fields directly.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.utils.CustomerContactUtils;
import com.cydetec.link.customer.input.model.CustomerContactVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

public class CustomerContactDialog extends SafeDialog implements View.OnClickListener {
    /**
     * mType is compared with these constants exactly. Any other value gets no icons, and clicks
     * then neither call nor text.
     */
    public static final String TYPE_CALL = "Call";
    public static final String TYPE_SMS = "sms";
    private CustomerContactVo mCustomerContactVo;
    private TextView mTvCustomerName;
    private ImageView mIvCustomerIcon;
    private ListView mListView;
    private LinearLayout mLayoutLinkMan;
    private TextView mTvLinkManName;
    private ImageView mIvLinkManIcon;
    private String mType;
    private View mDivider;
    private String mCustomerId;
    private boolean mShowPackingData;

    public CustomerContactDialog(Context context, CustomerContactVo customerContactVo, String type, String customerId) {
        super(context, R.style.dialog);
        this.mCustomerContactVo = customerContactVo;
        this.mType = type;
        this.mCustomerId = customerId;
        // True only when packingData exists and its phones list is non-empty. When it is true,
        // calls list and dial the packingData numbers instead of the customer's own phones.
        mShowPackingData = mCustomerContactVo != null && mCustomerContactVo.packingData != null
                && CollectionUtil.isNotEmpty(mCustomerContactVo.packingData.phones);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_dialog_contact);
        initSelfView();
        setViewShow();
    }

    private void initSelfView() {
        mTvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        mIvCustomerIcon = (ImageView) findViewById(R.id.iv_customer_icon);
        mListView = (ListView) findViewById(R.id.list_view);
        mLayoutLinkMan = (LinearLayout) findViewById(R.id.ll_link_man);
        mDivider = findViewById(R.id.divider);
        mTvLinkManName = (TextView) findViewById(R.id.tv_link_man_name);
        mIvLinkManIcon = (ImageView) findViewById(R.id.iv_link_man_icon);
    }

    private void setViewShow() {
        // With no customer phones the method returns before setting any view, so the dialog shows
        // its layout untouched.
        if (mCustomerContactVo == null || !CollectionUtil.isNotEmpty(mCustomerContactVo.phones)) {
            return;
        }
        mTvCustomerName.setText(mCustomerContactVo.name);
        // No linkman phone means a list-only layout. The linkman row and its divider are hidden
        // and all numbers go to the list.
        if (TextUtils.isEmpty(mCustomerContactVo.linkmanPhone)) {
            hideLinkManLayout();
            mIvCustomerIcon.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mShowPackingData && TYPE_CALL.equals(mType)) {
                setPhoneListAdapter(mCustomerContactVo.packingData.phones);
            } else {
                setPhoneListAdapter(mCustomerContactVo.phones);
            }
        } else {
            showLinkManLayout();
            // With a linkman present and exactly one customer phone, a single icon beside the name
            // replaces the list. Two or more phones show the list as in the no-linkman case.
            if (mCustomerContactVo.phones.size() == 1) {
                mIvCustomerIcon.setVisibility(View.VISIBLE);
                if (TYPE_CALL.equals(mType)) {
                    mIvCustomerIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_call));
                } else if (TYPE_SMS.equals(mType)) {
                    mIvCustomerIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.cu_contact_msg));
                }
                mIvCustomerIcon.setOnClickListener(this);
                mListView.setVisibility(View.GONE);
            } else {
                mIvCustomerIcon.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                if (mShowPackingData && TYPE_CALL.equals(mType)) {
                    setPhoneListAdapter(mCustomerContactVo.packingData.phones);
                } else {
                    setPhoneListAdapter(mCustomerContactVo.phones);
                }
            }
        }
    }

    private void showLinkManLayout() {
        mDivider.setVisibility(View.VISIBLE);
        mLayoutLinkMan.setVisibility(View.VISIBLE);
        mTvLinkManName.setText(mCustomerContactVo.linkmanName);
        if (TYPE_CALL.equals(mType)) {
            mIvLinkManIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_call));
        } else if (TYPE_SMS.equals(mType)) {
            mIvLinkManIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.cu_contact_msg));
        }
        mIvLinkManIcon.setOnClickListener(this);
    }

    private void hideLinkManLayout() {
        mDivider.setVisibility(View.GONE);
        mLayoutLinkMan.setVisibility(View.GONE);
    }

    /**
     * An empty list installs no adapter, so the ListView keeps whatever it had.
     */
    private void setPhoneListAdapter(List<String> phones) {
        if (CollectionUtil.isNotEmpty(phones)) {
            PhoneListAdapter adapter = new PhoneListAdapter(phones, getContext());
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        if (v.getId() == R.id.iv_link_man_icon) {
            // Linkman calls never use middle hiding.
            onCallOrSms(mCustomerContactVo.linkmanPhone, false);
        } else if (v.getId() == R.id.iv_customer_icon) {
            // The single-icon path dials the first packing number when packing data applies.
            // Otherwise it uses the first customer phone, with middle hiding when middleHidePhone
            // is "1".
            if (mShowPackingData && TYPE_CALL.equals(mType)) {
                onCallOrSms(mCustomerContactVo.packingData.phones.get(0), false);
            } else {
                onCallOrSms(mCustomerContactVo.phones.get(0), TextUtils.equals(mCustomerContactVo.middleHidePhone, "1"));
            }
        }
    }

    /**
     * An empty number shows a toast and returns. Otherwise the turn string resource is replaced
     * with a comma, and the number goes to a helper chosen by mType.
     */
    private void onCallOrSms(String phone, boolean isMiddleHide) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtilWrapper.toast(com.cydetec.alliance.common.R.string.no_tele_prompt);
            return;
        }
        String newPhone = StringUtil.replaceAndTrim(phone, UIUtils.getString(R.string.turn), ",");
        if (TYPE_CALL.equals(mType)) {
            // Packing numbers are dialed directly through ContactUtil. This ignores the customer
            // id and isMiddleHide, which only the CustomerContactUtils path receives.
            if (mShowPackingData) {
                ContactUtil.goToCall(getContext(), newPhone, false);
            } else {
                CustomerContactUtils.goToContact(null, getContext(), mCustomerId, newPhone, isMiddleHide, 0);
            }
        } else if (TYPE_SMS.equals(mType)) {
            CustomerContactUtils.goToSendMsg(getContext(), newPhone, "", isMiddleHide);
        }
    }

    /**
     * Adapter over a plain list of numbers. It is inner, so it reads mType, mShowPackingData and
     * mCustomerContactVo from the enclosing dialog.
     */
    private class PhoneListAdapter extends BaseAdapter {
        private List<String> mPhones;
        private Context mContext;

        public PhoneListAdapter(List<String> phones, Context context) {
            mPhones = phones;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mPhones.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            ViewHolder holder = null;
            // Freshly inflated rows store their ViewHolder as the tag, and recycled rows read it
            // back, so lookups happen once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_item_contact_dialog, null);
                holder.mTvPhoneType = (TextView) convertView.findViewById(R.id.tv_phone_type);
                holder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Labels are 1-based, so position 0 shows "手机号1:", or "虚拟号码1:" when packing numbers
            // are being called.
            if (mShowPackingData && TYPE_CALL.equals(mType)) {
                holder.mTvPhoneType.setText("虚拟号码" + (position + 1) + ":");
            } else {
                holder.mTvPhoneType.setText("手机号" + (position + 1) + ":");
            }

            holder.mTvPhone.setText(mPhones.get(position));
            if (TYPE_CALL.equals(mType)) {
                holder.mIvIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_call));
            } else if (TYPE_SMS.equals(mType)) {
                holder.mIvIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.cu_contact_msg));
            }
            // A new listener is attached on every bind so that it captures the current position
            // rather than that of a recycled row.
            holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // Middle hiding is read per row from middleHidePhoneList at the same index,
                    // and is on only when that entry's middleHidePhone value is "1".
                    List<Map<String, String>> middleHidePhoneList = mCustomerContactVo.middleHidePhoneList;
                    boolean isMiddleHide = middleHidePhoneList != null
                            && middleHidePhoneList.get(position) != null
                            && TextUtils.equals(middleHidePhoneList.get(position).get("middleHidePhone"), "1");
                    onCallOrSms(mPhones.get(position), isMiddleHide);
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView mTvPhoneType;
        private TextView mTvPhone;
        private ImageView mIvIcon;
    }
}
