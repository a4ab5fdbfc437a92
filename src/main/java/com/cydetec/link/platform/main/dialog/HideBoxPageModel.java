/*
 * Shows a dialog page with an HTML title and description above a five-column grid of item models,
 * and tracks which items the user has picked. Each tap on a HideBoxItemModel flips its isSelect
 * flag and redraws that cell. It then rescans the list to enable the add button only while at
 * least one picked item has a non-empty code. getSelectCodes reads the same flags back out as a
 * comma-separated string, so any number of taps can come between bind and that call.
 */
package com.cydetec.link.platform.main.dialog;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.common.dialog.holder.ViewHolder;
import com.cydetec.common.dialog.model.BasicModel;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.models.HideBoxItemModel;
import com.cydetec.link.platform.main.view.SpaceItemDecoration;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐藏盒子模块
 */
public class HideBoxPageModel extends BasicModel<ViewHolder> {
    /**
     * Title and description are run through String.format and Html.fromHtml in bind; an empty
     * value leaves the matching TextView with whatever the layout gave it.
     */
    private String title;
    private String desc;
    /**
     * Grid items passed in by the caller; getSelectCodeList scans this same list, so selection is
     * read from the isSelect flags on these objects. Null makes bind do nothing at all.
     */
    private List<OrdinaryAdapter.AbstractModel<?>> models;

    public HideBoxPageModel(String title, String desc, List<OrdinaryAdapter.AbstractModel<?>> models) {
        this.title = title;
        this.desc = desc;
        this.models = models;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_hide_box_page_layout;
    }

    @Override
    public void bind(ViewHolder holder) {
        // A null holder or null models list skips every step below, including the adapter setup.
        if (null != holder && null != models) {
            TextView titleTv = (TextView) holder.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(title)) {
                try {
                    // String.format runs with no arguments, so "%%" becomes "%" and "%n" a line
                    // break, while a lone "%s" throws; the catch then leaves the title unset
                    // rather than failing the bind.
                    Spanned spanned = Html.fromHtml(String.format(title));
                    SensitiveDataMonitor.monitor(spanned);
                    titleTv.setText(spanned);
                } catch (Throwable ignore) {
                }
            }

            TextView subTitleTv = (TextView) holder.findViewById(R.id.tv_sub_title);
            if (!TextUtils.isEmpty(desc)) {
                try {
                    Spanned spanned = Html.fromHtml(String.format(desc));
                    SensitiveDataMonitor.monitor(spanned);
                    subTitleTv.setText(spanned);
                } catch (Throwable ignore) {
                }
            }

            final Button addBtn = (Button) holder.findViewById(R.id.btn_add);
            final RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
            // Five columns per row; span sizes returned by the item models are measured against
            // this count.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 5));
            recyclerView.addItemDecoration(new SpaceItemDecoration(LibConfig.getContext(), 0, 8, 0, 8));
            final DefaultAdapter adapter = new DefaultAdapter();
            adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
                @Override
                public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel<?> abstractModel) {
                    if (abstractModel instanceof HideBoxItemModel) {
                        HideBoxItemModel itemModel = (HideBoxItemModel) abstractModel;
                        // The flag lives on the model object, and notifyModelChanged rebinds that
                        // cell so its select icon shows the new state.
                        itemModel.setSelect(!itemModel.isSelect());
                        adapter.notifyModelChanged(itemModel);
                        List<String> codeList = getSelectCodeList();
                        // For example, one picked item with code "a" gives a list of size 1 and
                        // enables the button; a picked item whose code is empty is skipped, so the
                        // button stays disabled.
                        boolean selected = null != codeList && codeList.size() > 0;
                        addBtn.setEnabled(selected);
                    }
                }

                @Override
                public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                    return viewHolderWrapper.itemView;
                }
            });
            // An empty list still gets an adapter, just with no items.
            if (null != models && !models.isEmpty()) {
                adapter.addModels(models);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Collects codes of selected HideBoxItemModel entries in list order, skipping other model
     * types and empty codes; returns null only when models is null, and an empty list when nothing
     * qualifies.
     */
    private List<String> getSelectCodeList() {
        if (null == models) {
            return null;
        }
        List<String> codeList = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel<?> model : models) {
            if (!(model instanceof HideBoxItemModel)) {
                continue;
            }
            HideBoxItemModel itemModel = (HideBoxItemModel) model;
            if (itemModel.isSelect()) {
                String code = itemModel.getCode();
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                codeList.add(code);
            }
        }
        return codeList;
    }

    /**
     * Joins the selected codes with commas, e.g. "a", "b", "c" gives "a,b,c"; returns "" when
     * models is null or nothing is selected.
     */
    public String getSelectCodes() {
        List<String> codeList = getSelectCodeList();
        if (null == codeList || codeList.isEmpty()) {
            return "";
        }
        StringBuilder codes = new StringBuilder();
        int size = codeList.size();
        for (int index = 0; index < size; index++) {
            codes.append(codeList.get(index));
            // The comma is written only between entries, so there is none at the end.
            if (index < (size - 1)) {
                codes.append(",");
            }
        }
        return codes.toString();
    }
}
