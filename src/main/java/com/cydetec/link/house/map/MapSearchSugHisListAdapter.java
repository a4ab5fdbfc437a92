/*
 * Turns search suggestion or history entries into one text row each, keeping an ItemHolder in the
 * row's tag so a reused row skips the view lookup. The isHistory flag is fixed in the constructor.
 * It chooses between setting the trimmed text as it is and passing it through StringColorFomatUtil
 * with the key last given to setSugKey.
 */
package com.cydetec.link.house.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.util.StringColorFomatUtil;

/**
 * @describe 查询数据补全
 */
public class MapSearchSugHisListAdapter extends ResourceListAdapter<MapSearchSugResultVo> {
    private Context mContext;
    /**
     * Only setSugKey writes this key, so it stays null until that call. In non-history mode it is
     * passed unchanged to the color formatter.
     */
    private String mKey;
    private boolean mIsHistory;

    public MapSearchSugHisListAdapter(Context context, boolean isHistory) {
        super(context, R.layout.house_search_history_item);
        mContext = context;
        mIsHistory = isHistory;
    }

    @Override
    public void bindView(View view, int index, MapSearchSugResultVo data) {
        // Only a row whose tag is null gets a new holder, stored as its tag. Later binds of the
        // same view cast the tag back and reuse it.
        ItemHolder holder = null;
        if (null == view.getTag()) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        fillColorText(holder.mTvSearchName, StringUtil.trim(data.text), mIsHistory);
        holder.mTvSearchName.setText(StringUtil.trim(data.text));
    }

    private void fillColorText(TextView textView, String text, boolean isHistory) {
        if (isHistory) {
            textView.setText(text);
        } else {
            // In non-history mode the formatter gets the trimmed text, the current key and a color
            // resource. When fillColor returns null, the row falls back to the plain text.
            StringColorFomatUtil fomat = new StringColorFomatUtil(mContext, text,
                    mKey, R.color.color_fa5741);
            StringColorFomatUtil result = fomat.fillColor();
            if (result != null) {
                textView.setText(result.getResult());
            } else {
                textView.setText(text);
            }
        }
    }

    public void setSugKey(String key) {
        mKey = key;
    }

    static class ItemHolder {
        TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = (TextView) view.findViewById(R.id.tv_search_name);
        }
    }
}
