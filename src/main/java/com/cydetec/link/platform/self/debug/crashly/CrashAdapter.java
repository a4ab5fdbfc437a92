/*
 * List adapter for stored crash records, used by CrashListActivity. Each row shows the record id,
 * its timestamp formatted as date and time, an upload-state label, and a crash type pulled out of
 * the record's JSON. The list can be swapped through setData, which also refreshes the view; views
 * are recycled through a tag-held ViewHolder.
 */
package com.cydetec.link.platform.self.debug.crashly;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ke.httpserver.bean.LJQDBBean;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CrashAdapter extends BaseAdapter {

    private List<LJQDBBean> mListData;

    public CrashAdapter(List<LJQDBBean> listData) {
        mListData = listData;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty so the ListView shows no rows.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public LJQDBBean getItem(int position) {
        // Returns null for a null or empty list; ViewHolder.setData then leaves the row untouched.
        return mListData != null && mListData.size() > 0 ? mListData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder viewHolder;
        // A new row is inflated only when none is recycled; the holder stored in the tag saves
        // repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.crash_item_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(getItem(position));
        return convertView;
    }

    public void setData(List<LJQDBBean> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Caches the four text views of one row so a recycled row can be refilled directly.
     */
    static class ViewHolder {
        TextView tv_id;
        TextView tv_timestamp;
        TextView tv_uploadstate;
        TextView tv_content;

        ViewHolder(View root) {
            tv_id = (TextView) root.findViewById(R.id.tv_id);
            tv_timestamp = (TextView) root.findViewById(R.id.tv_timestamp);
            tv_uploadstate = (TextView) root.findViewById(R.id.tv_uploadstate);
            tv_content = (TextView) root.findViewById(R.id.tv_content);
        }

        public void setData(LJQDBBean item) {

            if (item == null) {
                return;
            }

            tv_id.setText(String.valueOf(item.id));
            // The pattern uses the device's default time zone, and Locale.US keeps the digits
            // Western regardless of device language.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            tv_timestamp.setText(format.format(new Date(item.timestamp)));
            // 1 is shown as uploaded, -1 as upload failed, and any other value as not uploaded.
            if (item.isUpload == 1) {
                tv_uploadstate.setText("已上传");
            } else if (item.isUpload == -1) {
                tv_uploadstate.setText("上传失败");
            } else {
                tv_uploadstate.setText("未上传");
            }
            Gson gson = new Gson();
            String crashType = "";
            try {
                JsonParser jsonParser = new JsonParser();
                // The record's listJson is read as a JSON array and only its first element is
                // mapped; for [{"report":{"crashType":"X"}}] the row shows X.
                JsonArray jsonArray = jsonParser.parse(item.listJson).getAsJsonArray();
                LJCrashDetailNetBean detailNetBean = gson.fromJson(jsonArray.get(0), LJCrashDetailNetBean.class);
                if (detailNetBean != null && detailNetBean.report != null) {
                    crashType = detailNetBean.report.crashType;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            tv_content.setText(crashType);
        }
    }
}
