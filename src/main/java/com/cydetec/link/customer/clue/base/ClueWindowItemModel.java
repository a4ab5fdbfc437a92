/*
 * Binds a card into a list row with a title, an optional arrow icon and a description in which one
 * bracketed part becomes tappable. bindData fills the title and icon from the card, then passes
 * the remark to setSpanText. setSpanText removes the angle brackets and turns the text between the
 * first '<' and the next '>' into a coloured, non-underlined link. Taps on that link go to the
 * listener given in the constructor, which may be null.
 */
package com.cydetec.link.customer.clue.base;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.ClueWindowVo;
import com.cydetec.link.customer.common.view.MyLinkedMovementMethod;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ClueWindowItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private ClueWindowVo.CardVo mCardVo;

    private OnTextClickListener mListener;

    public ClueWindowVo.CardVo getCardVo() {
        return mCardVo;
    }

    public ClueWindowItemModel(ClueWindowVo.CardVo cardVo, OnTextClickListener onClickListener) {
        this.mCardVo = cardVo;
        this.mListener = onClickListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_item_clue_window;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        TextView tvTitle = holderWrapper.findViewById(R.id.tv_title);
        TextView tvContent = holderWrapper.findViewById(R.id.tv_desc);
        ImageView imageView = holderWrapper.findViewById(R.id.iv_right);
        // With a null card nothing is set, so the row keeps whatever its views already show.
        if (mCardVo != null) {
            tvTitle.setText(mCardVo.desc);
            imageView.setVisibility(mCardVo.isClickJump ? View.VISIBLE : View.GONE);
            setSpanText(tvContent, mCardVo.remark);
        }
    }

    private void setSpanText(TextView textView, String text) {
        // An empty remark returns before setText, which leaves the description view unchanged.
        if (TextUtils.isEmpty(text)) return;
        // Only the first '<' and the '>' after it bound the link; every other bracket is removed
        // from the text but no further link is made.
        if (text.contains("<") && text.contains(">")) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(text.replace("<", "").replace(">", ""));
            int open = text.indexOf("<");
            int close = text.indexOf(">", open);
            int spanStart = strippedIndex(text, open);
            // Worked example: "Tap <here> now" gives open 4 and close 9, which map to 4 and 8 in
            // "Tap here now", so the span covers "here". If no '>' follows the '<', as in ">a<b",
            // the span runs from the stripped '<' index to the end of the text, which here is "b".
            int spanEnd = close < 0 ? spannableString.length() : strippedIndex(text, close);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onTextClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setAntiAlias(true);
                    textPaint.setUnderlineText(false);
                }
            }, spanStart, spanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.main_color)), spanStart, spanEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only gets touch events when the TextView has a link movement method.
            textView.setMovementMethod(MyLinkedMovementMethod.getInstance());
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Converts an index in the bracketed text to the same place in the stripped text by counting
     * the non-bracket characters before it. For example, index 9 in "Tap <here" gives 8.
     */
    private static int strippedIndex(String text, int index) {
        int count = 0;
        for (int i = 0; i < index; i++) {
            char c = text.charAt(i);
            if (c != '<' && c != '>') count++;
        }
        return count;
    }

    public interface OnTextClickListener {
        void onTextClick();
    }
}
