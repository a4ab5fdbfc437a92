/*
 * Contact-number field that switches between a mobile mode with one input and a landline mode with
 * area code plus number, chosen from a drop-down popup opened by tapping the title. Its child
 * views are looked up in onFinishInflate, so it has to be inflated from XML with those ids before
 * any other method is used. Each mode switch toggles field visibility, clears the fields being
 * hidden and moves the shared focus validators onto the visible fields. On focus loss the
 * validator checks the length and shows or hides an error text, and the Callback is told when the
 * user picks a different type.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.CoverEditText;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * The type constants double as indices into mTitleList and as popup row positions, since a
	 * clicked position is passed straight to changeType.
	 */
	public static final int PHONE_CONTACT_TYPE = 0;
	public static final int LANDLINE_CONTACT_TYPE = 1;

	private List<String> mTitleList = new ArrayList<>();
	private int mSelectedIndex = PHONE_CONTACT_TYPE;
	private Callback mCallback;
	/**
	 * Created lazily and reused, so switching modes again reattaches the same listener objects.
	 */
	private View.OnFocusChangeListener mobileFocusListener;
	private View.OnFocusChangeListener telephoneFocusListener;

	private RequiredTitleView tvContactTitle;
	private CoverEditText etHouseAreaCode;
	private CoverEditText etHousePhone;
	private CoverEditText etTelephone;
	public ImageView btnAddPhone;
	private LinearLayout contentLayout;
	private ImageView ivSelectedBtn;
	private View vHousePhoneDiver;
	private TextView tvFormatWrong;

	public ChooseContactLayout(Context context) {
		super(context);
	}

	public ChooseContactLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChooseContactLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CoverEditText getTelPhoneEditeText() {
		return etTelephone;
	}

	public CoverEditText getHousePhoneEditeText() {
		return etHousePhone;
	}

	public CoverEditText getAreaCodeEditeText() {
		return etHouseAreaCode;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		tvContactTitle = findViewById(R.id.tv_contact_title);
		etHouseAreaCode = findViewById(R.id.et_house_area_code);
		etHousePhone = findViewById(R.id.et_house_phone);
		etTelephone = findViewById(R.id.et_telephone);
		vHousePhoneDiver = findViewById(R.id.divider_house_phone);
		btnAddPhone = findViewById(R.id.btn_add_phone);
		ivSelectedBtn = findViewById(R.id.iv_select_btn);
		contentLayout = findViewById(R.id.content_layout);
		tvFormatWrong = findViewById(R.id.tv_wrong_format);

		tvContactTitle.setOnClickListener(this);
		btnAddPhone.setOnClickListener(this);

		// Order must match the constants: index 0 is the mobile title, index 1 the landline title.
		mTitleList.add(UIUtils.getString(R.string.house_telephone));
		mTitleList.add(UIUtils.getString(R.string.house_home_phone));
		changeType(PHONE_CONTACT_TYPE);
	}

	/**
	 * Returns the validator for a mode, or null for any other type value.
	 */
	private View.OnFocusChangeListener getFocusChangeListener(int type) {
		switch (type) {
			case PHONE_CONTACT_TYPE:
				if (mobileFocusListener == null){
					mobileFocusListener = new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							String text = etTelephone.getText().toString();
							if (!hasFocus && !TextUtils.isEmpty(text)) {
								// Accepted mobile length is 10 to 16 characters inclusive; for
								// example, 9 digits shows the error when the field loses focus.
								if (text.length() < 10 || text.length() > 16) {
									showFormatWrongTv(UIUtils.getString(R.string.house_add_house_mobile_format_wrong));
								}
							} else if (hasFocus) {
								hideFormatWrongTv();
							}
						}
					};
				}
				return mobileFocusListener;
			case LANDLINE_CONTACT_TYPE:
				if (telephoneFocusListener == null) {
					telephoneFocusListener = new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Only the combined length of number and area code is checked, so a
							// 3-digit code plus an 8-digit number gives 11 and passes.
							String text = etHousePhone.getText().toString() + etHouseAreaCode.getText();
							if (!hasFocus && !TextUtils.isEmpty(text)) {
								if (text.length() < 11 || text.length() > 13) {
									showFormatWrongTv(UIUtils.getString(R.string.house_add_house_telephone_format_wrong));
								}
							} else if (hasFocus || TextUtils.isEmpty(text)){
								hideFormatWrongTv();
							}
						}
					};
				}
				return telephoneFocusListener;
		}
		return null;
	}

	private void showFormatWrongTv(String text) {
		tvFormatWrong.setText(text);
		tvFormatWrong.setVisibility(VISIBLE);
	}

	private void hideFormatWrongTv() {
		tvFormatWrong.setVisibility(GONE);
	}

	public void hiddenAddButton() {
		btnAddPhone.setVisibility(GONE);
		LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
		// Pins the content to the parent end once the add button is gone.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		contentLayout.setLayoutParams(layoutParams);
	}

	public void showAddButton() {
		btnAddPhone.setVisibility(VISIBLE);
		LayoutParams addButtonParams = (LayoutParams) btnAddPhone.getLayoutParams();
		addButtonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		btnAddPhone.setLayoutParams(addButtonParams);
		LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
		// removeRule needs API level 17 or higher; here it drops the end pin so the content sits
		// before the now-visible button.
		layoutParams.addRule(RelativeLayout.START_OF, R.id.btn_add_phone);
		layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
		contentLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		// If the analytics bridge returns 1, the click is treated as handled and the title popup
		// is not opened.
		if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
			return;
		}
		if (v.getId() == R.id.tv_contact_title) {
			showContactTypePopWindow(getContext(), tvContactTitle, mTitleList, mSelectedIndex);
		}
	}

	/**
	 * A type other than the two constants only stores the index and hides the error text, leaving
	 * field visibility and listeners as they were.
	 */
	public void changeType(int type) {
		mSelectedIndex = type;
		if (type == PHONE_CONTACT_TYPE) {
			tvContactTitle.setText(UIUtils.getString(R.string.house_statement_phone));
			etHouseAreaCode.setVisibility(GONE);
			etHousePhone.setVisibility(GONE);
			vHousePhoneDiver.setVisibility(GONE);
			etTelephone.setVisibility(VISIBLE);

			// Clearing the hidden landline fields keeps stale values from remaining after a switch
			// to mobile.
			etHouseAreaCode.setText("");
			etHousePhone.setText("");
			etTelephone.setOnFocusChangeListener(getFocusChangeListener(type));
			// Validators are removed from hidden fields so they cannot show an error for inputs
			// the user cannot see.
			etHouseAreaCode.setOnFocusChangeListener(null);
			etHousePhone.setOnFocusChangeListener(null);
		} else if (type == LANDLINE_CONTACT_TYPE) {
			tvContactTitle.setText(UIUtils.getString(R.string.house_home_phone));
			etHouseAreaCode.setVisibility(VISIBLE);
			etHousePhone.setVisibility(VISIBLE);
			vHousePhoneDiver.setVisibility(VISIBLE);
			etTelephone.setVisibility(GONE);

			etTelephone.setText("");
			etHouseAreaCode.setOnFocusChangeListener(getFocusChangeListener(type));
			etHousePhone.setOnFocusChangeListener(getFocusChangeListener(type));
			etTelephone.setOnFocusChangeListener(null);
		}
		hideFormatWrongTv();
	}

	private void showContactTypePopWindow(final Context context, View anchor, final List<String> typeList, final int initIndex) {
		// The arrow shows the open state while the popup is up; both item selection and dismissal
		// set it back.
		ivSelectedBtn.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_arrow_checked));
		View contentView = LayoutInflater.from(context).inflate(R.layout.house_contact_type_popwindow_layout, null);
		// Created focusable, so the popup takes focus while it is shown.
		final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setContentView(contentView);

		ListView lvTypeList = contentView.findViewById(R.id.list);
		ResourceListAdapter<String> listAdapter = new ResourceListAdapter<String>(context, R.layout.house_contact_popwindow_list_item, typeList) {
			@Override
			public void bindView(View itemView, int position, String itemData) {
                TextView textView = itemView.findViewById(R.id.tv_text);
				View divider = itemView.findViewById(R.id.divider);
                textView.setText(itemData);
                // initIndex is captured when the popup opens, so the highlighted row is the type
                // that was active at that moment.
                textView.setTextColor(position == initIndex ? mContext.getResources().getColor(R.color.main_color) : mContext.getResources().getColor(R.color.color_4a4e59));
				//最后一个分割线隐藏
				if (getCount() > 0 && position == (getCount() - 1)) {
					divider.setVisibility(GONE);
				} else {
					divider.setVisibility(VISIBLE);
				}
			}
		};

		lvTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(1== AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
					return;
				}
				// Picking the type that is already active just closes the popup, with no mode
				// change and no callback.
				if (mSelectedIndex != position) {
					changeType(position);
					if (mCallback != null) {
						// The callback receives the popup position and its title string from
						// typeList.
						mCallback.onItemSelected(position, typeList.get(position));
					}
				}
				// Restores the arrow set when the popup opened; a dismissal without a choice is
				// handled by the dismiss listener.
				ivSelectedBtn.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_arrow_normal));
				window.dismiss();
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivSelectedBtn.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_arrow_normal));
			}
		});

		lvTypeList.setAdapter(listAdapter);
		// Shows the list directly below the title view that opened it.
		window.showAsDropDown(anchor);
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	/**
	 * Notified only when the user selects a type different from the current one.
	 */
	public interface Callback {
		void onItemSelected(int position, String selectedItem);
	}
}
