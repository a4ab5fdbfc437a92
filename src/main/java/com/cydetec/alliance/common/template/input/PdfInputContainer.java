/*
 * A read-only row that shows a PDF item's name and display value. Tapping it opens the PDF viewer
 * on the item's value, titled with its name. It reports only an empty value under its key, along
 * with the subtitle text as the display value.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.pdf.PdfViewActivity;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class PdfInputContainer extends BaseInputContainer {

    private TextView mTvName;
    private TextView mTvSub;

    public PdfInputContainer(Context context, TemplateInputItemVo data, ViewGroup root) {
        super(context, data, root);
        // The listener field is initialized only after the base constructor returns. Attaching it
        // here, rather than in createRootView or fillView, ensures it is not null.
        mRootView.setOnClickListener(mListener);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup root) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_click_item, root, false);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvSub = (TextView) rootView.findViewById(R.id.tv_sub_title);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo data) {
        mTvName.setText(data.name);
        mTvSub.setText(mPaperItem.displayValue);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }

            // The item's value is passed to the viewer as the document to open, and the item's
            // name as its title.
            PdfViewActivity.startActivity(mContext, mPaperItem.value, mPaperItem.name, true);
        }
    };

    @Override
    public void setEditable(boolean isEditable) {

    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public Pair<String, String> getValue() {
        // The key is always reported with an empty value, so getQueryMap records this field with
        // only its subtitle as display text.
        return new Pair<>(mPaperItem.key, "");
    }

    @Override
    public String getDisplayValue() {
        return mTvSub.getText().toString();
    }
}
