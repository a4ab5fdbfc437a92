/*
 * Extends TagColorView into a tag that can explain itself. setTag hands the item to the parent
 * class's setTag, then applies a 12dp text size and 5dp padding on all sides. When the item has
 * dialog text, a question icon is placed right of the text, and a click opens a confirm dialog
 * with that text whose button only dismisses it.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.link.house.detail.bean.TagQuestionItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TagQuestionView extends TagColorView {

    public TagQuestionView(Context context) {
        super(context);
    }

    public TagQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTag(final TagQuestionItemVo tagItemVo) {
        super.setTag(tagItemVo);
        // Size and padding are set after super.setTag, so they win over any values the parent call
        // applied.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setPadding(UIUtils.dip2px(getContext(), 5), UIUtils.dip2px(getContext(), 5),
                UIUtils.dip2px(getContext(), 5), UIUtils.dip2px(getContext(), 5));
        // The icon, its 4dp gap and the click listener are added only when dialog text is present.
        if (!TextUtils.isEmpty(tagItemVo.dialog)) {
            setCompoundDrawablePadding(UIUtils.dip2px(getContext(), 4));
            Drawable drawable = UIUtils.getDrawable(R.drawable.icon_question);
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the analytics bridge returns 1, the click stops here and no dialog opens.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The listener captures tagItemVo, so the dialog shows the text of the item
                    // bound by this call.
                    DialogUtils.showComfirmDialog(getContext(), tagItemVo.dialog,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same bridge check guards the dialog button; otherwise
                                    // any button just dismisses the dialog.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                }
            });
        }
    }
}
