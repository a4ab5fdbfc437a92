/*
 * Builds a feed card that inflates a shared container layout, sets the title from the feed card
 * info, and points a "详细数据" link at the data-board scheme URI. The body is a ViewStub filled once
 * at construction. A DataBoardCardBean gets a three-column grid of items plus date and description
 * lines; any other bean gets an empty layout. In the data case the title gains an icon whose tap
 * opens a tip dialog. resume() opens the data board if the adapter has recorded a click.
 */
package com.cydetec.link.platform.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dialog.DataBoardTipDialog;
import com.cydetec.link.platform.main.adapter.DataBoardCardAdapter;
import com.cydetec.link.platform.main.model.DataBoardCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @Description: 数据看板卡片
 */
public class DataBoardCardView extends LinearLayout {

    /**
     * Used for inflation, navigation and the dialog; the dialog path casts it to Activity, so a
     * non-Activity context fails there with a ClassCastException.
     */
    private Context context;
    private FeedCardsVo cardInfo;
    /**
     * Typed as Object: only a DataBoardCardBean selects the data layout, and anything else,
     * including null, selects the empty layout.
     */
    private Object cardBean;
    /**
     * Stays null when the empty layout is used, which makes resume() do nothing.
     */
    private DataBoardCardAdapter adapter;

    /**
     * All content is built here in one pass, so the fields are read only during construction and
     * later taps.
     */
    public DataBoardCardView(Context context, FeedCardsVo cardInfo, Object cardBean) {
        super(context);
        this.context = context;
        this.cardInfo = cardInfo;
        this.cardBean = cardBean;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the returned view is the container itself, which is added by
        // hand on the next line and searched by the findViewById calls below.
        View view = inflater.inflate(R.layout.main_card_container, this, false);
        addView(view);

        TextView title = view.findViewById(R.id.title);
        title.setText(cardInfo.name);

        TextView more = view.findViewById(R.id.more);
        more.setText("详细数据");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click ends here without navigating.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                String url = "lianjiaatom://franchisee/dataBoard";
                SchemeAction.doUriAction(context, url);
            }
        });

        // A ViewStub can be inflated only once, so exactly one of the two branches sets its layout
        // and inflates it.
        ViewStub viewStub = view.findViewById(R.id.viewstub);

        if (cardBean != null && cardBean instanceof DataBoardCardBean) {
            DataBoardCardBean dataBoardCardBean = (DataBoardCardBean) cardBean;
            viewStub.setLayoutResource(R.layout.main_card_databoard);
            View dataBoardView = viewStub.inflate();

            RecyclerView recyclerView = dataBoardView.findViewById(R.id.recycler_view);
            // Three columns, so for example seven items lay out as rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(recyclerView.getContext(),0,0,0,0));
            adapter = new DataBoardCardAdapter(recyclerView.getContext(), dataBoardCardBean);
            recyclerView.setAdapter(adapter);

            TextView infoTv = dataBoardView.findViewById(R.id.tv_date);
            // A null or empty date clears the line instead of showing the "更新" suffix by itself.
            infoTv.setText(TextUtils.isEmpty(dataBoardCardBean.date) ? "" : dataBoardCardBean.date + "更新");

            TextView tipTv = dataBoardView.findViewById(R.id.tv_tip);
            tipTv.setText(!TextUtils.isEmpty(dataBoardCardBean.cardDesc) ? dataBoardCardBean.cardDesc : "");

            // Places the icon at the end of the title, with a 3dp gap converted to pixels for the
            // screen density.
            title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    UIUtils.getDrawable(R.drawable.icon_doubt), null);
            title.setCompoundDrawablePadding(UIUtils.dip2px(context, 3f));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }

                    // Without descList the tap does nothing; otherwise the dialog is shown through
                    // the Activity's platform fragment manager under a fixed tag.
                    if (dataBoardCardBean.descList != null) {
                        new DataBoardTipDialog.Builder().title("数据看板卡片说明")
                                .desc(dataBoardCardBean.descList).build()
                                .show(((Activity) context).getFragmentManager(),"DataBoardTipDialog");
                    }
                }
            });
        } else {
            viewStub.setLayoutResource(R.layout.main_card_empty);
            viewStub.inflate();
        }
    }

    /**
     * The flag is cleared before navigating, so repeated resume calls open the data board once for
     * each time the adapter sets it.
     */
    public void resume() {
        if (adapter != null && adapter.isH5Clicked()) {
            adapter.setH5Clicked(false);
            String url = "lianjiaatom://franchisee/dataBoard";
            SchemeAction.doUriAction(context, url);
        }
    }
}
