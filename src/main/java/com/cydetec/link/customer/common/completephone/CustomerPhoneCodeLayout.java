/*
 * A view that shows a phone number whose middle four digits are typed into four single-character
 * boxes. The codes list is the source of truth: the text watchers append to it, the delete key
 * removes its last entry, and showCode copies it back into the boxes and moves focus to the next
 * box to fill. setDatas loads an 11-character number, fills seven fixed TextViews and, when the
 * number has no "*", pre-fills codes. getPhoneCode joins the first three characters, the codes and
 * the last four characters into the number the caller submits.
 */
package com.cydetec.link.customer.common.completephone;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.link.customer.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerPhoneCodeLayout extends RelativeLayout {

    private Context context;

    /**
     * Entered middle digits in order, one character each; the watcher stops adding at four, so the
     * size ranges from 0 to 4 and gives the index of the next box.
     */
    private List<String> codes = new ArrayList<>();

    /**
     * Stays null until setDatas accepts a number or the two-argument constructor sets it; while
     * null, getPhoneCode returns an empty string.
     */
    private String phone;

    /**
     * Index i of the visible digits is shown in entry i.
     */
    private List<TextView> phoneTvs = new ArrayList<>();

    private TextView tv_phone_1;
    private TextView tv_phone_2;
    private TextView tv_phone_3;
    private TextView tv_phone_4;
    private TextView tv_phone_5;
    private TextView tv_phone_6;
    private TextView tv_phone_7;

    private EditText et_code1, et_code2, et_code3, et_code4;

    private InputMethodManager imm;

    /**
     * Stores the phone without filling any view; only setDatas fills the display and codes.
     */
    public CustomerPhoneCodeLayout(Context context, String phone) {
        super(context);
        this.context = context;
        this.phone = phone;
        loadView();
    }

    public CustomerPhoneCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    public CustomerPhoneCodeLayout(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    /**
     * initView must run before initEvent, which attaches listeners to the edit boxes found there.
     */
    private void loadView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_common_focus_phone_code, null);
        initView(view);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initEvent();
    }

    private void initView(View view) {
        tv_phone_1 = view.findViewById(R.id.tv_phone_1);
        tv_phone_2 = view.findViewById(R.id.tv_phone_2);
        tv_phone_3 = view.findViewById(R.id.tv_phone_3);
        tv_phone_4 = view.findViewById(R.id.tv_phone_4);
        tv_phone_5 = view.findViewById(R.id.tv_phone_5);
        tv_phone_6 = view.findViewById(R.id.tv_phone_6);
        tv_phone_7 = view.findViewById(R.id.tv_phone_7);

        et_code1 = view.findViewById(R.id.et_code1);
        et_code2 = view.findViewById(R.id.et_code2);
        et_code3 = view.findViewById(R.id.et_code3);
        et_code4 = view.findViewById(R.id.et_code4);

        phoneTvs.add(tv_phone_1);
        phoneTvs.add(tv_phone_2);
        phoneTvs.add(tv_phone_3);
        phoneTvs.add(tv_phone_4);
        phoneTvs.add(tv_phone_5);
        phoneTvs.add(tv_phone_6);
        phoneTvs.add(tv_phone_7);
    }

    /**
     * Null numbers, or any not exactly 11 characters long, leave the state unchanged. codes is
     * cleared before initHidePhone so digits from an earlier number do not carry over.
     */
    public void setDatas(String phone) {
        if(phone == null || phone.length() != 11) {
            return;
        }
        this.phone = phone;
        initShowPhone(phone);
        codes.clear();
        initHidePhone(phone);
        showCode();
    }

    private void initHidePhone(String phone) {
        // A number with "*" leaves codes empty, so all boxes start blank and focus goes to the
        // first.
        if(phone.contains("*")) {
            return;
        }
        final String centerPhone = MathUtils.getCenterPhone(phone);
        if(!TextUtils.isEmpty(centerPhone)) {
            for(int i = 0; i < centerPhone.length(); i++) {
                final String s = String.valueOf(centerPhone.charAt(i));
                codes.add(s);
            }
        }
    }

    private void initShowPhone(String phone) {
        // After removing any "****" run, the i-th remaining character goes into the i-th TextView;
        // TextViews past its end keep their earlier text.
        final String visiblePhone = MathUtils.getPhoneBySpecial(phone).replace("****", "");
        for(int i = 0; i < phoneTvs.size(); i++) {
            final TextView tv = phoneTvs.get(i);
            if(tv != null && !TextUtils.isEmpty(visiblePhone) && i < visiblePhone.length()) {
                tv.setText(String.valueOf(visiblePhone.charAt(i)));
            }
        }
    }

    /**
     * Each box has its own listener instances, but all of them act on the shared codes list and
     * needListen flag.
     */
    private void initEvent() {
        et_code1.addTextChangedListener(new InputTextWatcher());
        et_code2.addTextChangedListener(new InputTextWatcher());
        et_code3.addTextChangedListener(new InputTextWatcher());
        et_code4.addTextChangedListener(new InputTextWatcher());

        et_code1.setOnKeyListener(new InputTextKeyListener());
        et_code2.setOnKeyListener(new InputTextKeyListener());
        et_code3.setOnKeyListener(new InputTextKeyListener());
        et_code4.setOnKeyListener(new InputTextKeyListener());

        et_code1.setOnFocusChangeListener(new InputTextOnFocus());
        et_code2.setOnFocusChangeListener(new InputTextOnFocus());
        et_code3.setOnFocusChangeListener(new InputTextOnFocus());
        et_code4.setOnFocusChangeListener(new InputTextOnFocus());
    }

    /**
     * Guards the watchers against re-entry: showCode calls setText, which fires afterTextChanged
     * again, and the flag makes those nested calls do nothing.
     */
    private boolean needListen = true;

    /**
     * Box i gets entry i of codes only when the text differs; boxes past the end of codes are
     * cleared. For example, with two codes the first two boxes show them, the last two are emptied
     * and focus moves to the third.
     */
    private void showCode() {
        if(codes.size() >= 1) {
            final String code = codes.get(0);
            if(!code.equals(et_code1.getText().toString())) {
                et_code1.setText(code);
            }
        }else {
            et_code1.setText("");
        }

        if(codes.size() >= 2) {
            final String code = codes.get(1);
            if(!code.equals(et_code2.getText().toString())) {
                et_code2.setText(code);
            }
        }else {
            et_code2.setText("");
        }

        if(codes.size() >= 3) {
            final String code = codes.get(2);
            if(!code.equals(et_code3.getText().toString())) {
                et_code3.setText(code);
            }
        }else {
            et_code3.setText("");
        }

        if(codes.size() >= 4) {
            final String code = codes.get(3);
            if(!code.equals(et_code4.getText().toString())) {
                et_code4.setText(code);
            }
        }else {
            et_code4.setText("");
        }
        setFocus();
    }

    /**
     * Focus goes to the box at index codes.size(), and the fourth box takes it for sizes 3 and 4.
     * Each branch also puts the cursor at the end of the text and asks for the soft keyboard.
     */
    private void setFocus() {
        if(codes.size() == 0) {
            et_code1.setFocusable(true);
            et_code1.setFocusableInTouchMode(true);
            et_code1.requestFocus();
            et_code1.setSelection(et_code1.getText().length());
            showSoftInput(et_code1);
        }
        if(codes.size() == 1) {
            et_code2.setFocusable(true);
            et_code2.setFocusableInTouchMode(true);
            et_code2.requestFocus();
            et_code2.setSelection(et_code2.getText().length());
            showSoftInput(et_code2);
        }
        if(codes.size() == 2) {
            et_code3.setFocusable(true);
            et_code3.setFocusableInTouchMode(true);
            et_code3.requestFocus();
            et_code3.setSelection(et_code3.getText().length());
            showSoftInput(et_code3);
        }
        if(codes.size() >= 3) {
            et_code4.setFocusable(true);
            et_code4.setFocusableInTouchMode(true);
            et_code4.requestFocus();
            et_code4.setSelection(et_code4.getText().length());
            showSoftInput(et_code4);
        }
    }

    private void showSoftInput(final EditText editText) {
        if (imm == null || editText == null) return;
        // The keyboard request runs 200 ms later, not at once.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    class InputTextOnFocus implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Any box that gains focus hands it on to the next box to fill; with two digits
            // entered, tapping the first box moves focus to the third.
            if(hasFocus) {
                setFocus();
            }
        }
    }

    class InputTextKeyListener implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Delete on key down removes the last digit whichever box has focus, and the event is
            // consumed; with no digits the key goes to default handling.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    showCode();
                    return true;
                }
            }
            return false;
        }
    }

    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if(needListen) {
                needListen = false;
                // Takes only the first character of the edited box's text and adds nothing once
                // four digits are held. showCode runs either way, so a box edited while four
                // digits are held goes back to its stored digit.
                if (codes.size() < 4) {
                    if(s.length() > 0) {
                        codes.add(s.toString().substring(0, 1));
                    }
                }
                showCode();
                needListen = true;
            }
        }
    }

    /**
     * Builds the first 3 and last 4 characters of phone around the codes. For example, with four
     * codes the result is 3 + 4 + 4 = 11 characters; with two codes it is only 9. Returns an
     * empty string when no phone has been stored.
     */
    public String getPhoneCode() {
        if(phone == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(phone.substring(0, 3));
        for(String code : codes) {
            sb.append(code);
        }
        sb.append(phone.substring(7));
        return sb.toString();
    }
}
