/*
 * A row of centered title and content text. The title is hidden when it is empty, while the
 * content is always set. url is not displayed. It is held for callers through getUrl and takes
 * part in the equality check.
 */
package com.cydetec.link.platform.self.models;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class TextCenterModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String title;
    private String content;
    private String url;

    public TextCenterModel(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    /**
     * Leaves url null.
     */
    public TextCenterModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_text_center_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        TextView titleTV = (TextView) holder.findViewById(R.id.tv_center_title);
        String text = title;
        SensitiveDataMonitor.monitor(text);
        titleTV.setText(text);
        // TextUtils.isEmpty is true for both null and "", so either one hides the title with GONE.
        titleTV.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView contentTV = (TextView) holder.findViewById(R.id.tv_center_content);
        text = content;
        SensitiveDataMonitor.monitor(text);
        contentTV.setText(text);
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> item) {
        if (!(item instanceof TextCenterModel)) {
            return false;
        }
        TextCenterModel itemModel = (TextCenterModel) item;
        // TextUtils.equals treats two nulls as equal. Because url is compared, models that differ
        // only in url count as changed even though nothing on screen differs.
        return TextUtils.equals(itemModel.title, title)
                && TextUtils.equals(itemModel.content, content)
                && TextUtils.equals(itemModel.url, url);
    }
}
