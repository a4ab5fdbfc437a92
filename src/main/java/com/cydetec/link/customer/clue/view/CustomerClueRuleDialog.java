/*
 * Shows a dialog with a title and a list of rule strings taken from one regulation object, and
 * closes it when the submit view is tapped. The constructor only stores the context and
 * regulation. The views are looked up in onCreate, after the layout is set. Rows come from an
 * inner adapter that reuses row views through a holder kept in each view's tag.
 */
package com.cydetec.link.customer.clue.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.PlatformClueRuleVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class CustomerClueRuleDialog extends SafeDialog implements View.OnClickListener {
    private TextView mTvTitle;
    private ListView mListView;
    private TextView mTvSubmit;
    private Context mContext;
    /**
     * May be null; the dialog then shows its layout with no title text set and no list adapter.
     */
    private PlatformClueRuleVo.Regulation mRegulation;

    public CustomerClueRuleDialog(Context context, PlatformClueRuleVo.Regulation regulation) {
        super(context, R.style.dialog);
        mContext = context;
        mRegulation = regulation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_dialog_clue_rule);
        // Must run after setContentView, because findViewById searches the content view set there.
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mListView = findViewById(R.id.listview);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);

        // The title and the adapter are set together only when the rule list has at least one
        // entry, so an empty regulation leaves the layout's own title text.
        if (mRegulation != null) {
            if (CollectionUtil.isNotEmpty(mRegulation.regulations)) {
                mTvTitle.setText(mRegulation.title);
                ClueRuleAdapter adapter = new ClueRuleAdapter(mRegulation.regulations);
                mListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is treated as handled, and the dialog
        // stays open.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.tv_submit) {
            // cancel() runs any cancel listener and then dismisses the dialog.
            cancel();
        }
    }

    private class ViewHolder {
        private TextView mTvRule;
    }

    private class ClueRuleAdapter extends BaseAdapter {
        private List<String> mRules;

        public ClueRuleAdapter(List<String> rules) {
            mRules = rules;
        }


        @Override
        public int getCount() {
            // Each rule string becomes one row.
            return mRules.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is passed in; the holder stored in the
            // tag lets reused rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_item_dialog_clue_rule, null);
                viewHolder.mTvRule = convertView.findViewById(R.id.tv_clue_rule);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTvRule.setText(mRules.get(position));
            return convertView;
        }
    }
}
