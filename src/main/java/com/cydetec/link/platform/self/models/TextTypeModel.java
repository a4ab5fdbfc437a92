/*
 * A selectable text item. bindData shows the text and copies the selected flag into the TextView's
 * selected state. value is an optional payload for callers and is never displayed. selected can
 * only be set through the constructors, and with no isContentTheSame override the base class
 * comparison applies.
 */
package com.cydetec.link.platform.self.models;

import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class TextTypeModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String text;
    private String value;
    private boolean selected;

    /**
     * Creates an unselected item with no value.
     */
    public TextTypeModel(String text) {
        this(text, false);
    }

    /**
     * Leaves value null.
     */
    public TextTypeModel(String text, boolean selected) {
        this(text, null, selected);
    }

    public TextTypeModel(String text, String value, boolean selected) {
        this.text = text;
        this.value = value;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_text_type_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (holder == null) {
            return;
        }
        TextView titleTV = (TextView) holder.findViewById(R.id.tv_text);
        // This local copies the field of the same name before the text is monitored and displayed.
        String text = this.text;
        SensitiveDataMonitor.monitor(text);
        titleTV.setText(text);
        titleTV.setSelected(selected);
    }
}
