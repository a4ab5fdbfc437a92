/*
 * Flattens the picture groups from the launch intent into two parallel lists, one URL and one
 * group name per picture, and shows them through an inner ListView adapter. A row's position is
 * its flat index across all groups. Tapping a row posts that index as a PhotoSelectEvent on the
 * plugin event bus and then finishes, so the gallery listening there can jump to it.
 * getStartIntent builds the launch intent, since onCreate reads the list from the same extra key.
 */
package com.cydetec.link.platform.web.gallary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.browser.model.PhotoBrowserBean;
import com.cydetec.common.browser.model.event.PhotoSelectEvent;
import com.cydetec.link.platform.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部图片: every picture of the gallery's groups in one list, each with its group's name. A
 * picture tapped sends the gallery to it (PhotoSelectEvent with its pager index) and closes.
 */
public class ShowImgListActivity extends BaseActivity {
    /**
     * Shared by getStartIntent and onCreate; the list is cast to Serializable, so that cast throws
     * if the list passed in is not serializable.
     */
    private static final String EXTRA_IMG_LIST = "img_list";

    /**
     * mUrls and mNames always grow together, so index i of both describes the same picture; the
     * adapter relies on this.
     */
    private final List<String> mUrls = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();

    public static Intent getStartIntent(Context context, List<PhotoBrowserBean.Photos> imgList) {
        Intent intent = new Intent(context, ShowImgListActivity.class);
        intent.putExtra(EXTRA_IMG_LIST, (Serializable) imgList);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img_list);
        List<PhotoBrowserBean.Photos> groups = (List<PhotoBrowserBean.Photos>) getIntent().getSerializableExtra(EXTRA_IMG_LIST);
        // A missing extra leaves both lists empty, and the list shows no rows.
        if (groups != null) {
            // Pager indexes run over the groups' pictures in order, as the gallery pages them.
            for (PhotoBrowserBean.Photos group : groups) {
                // For example, groups of 3 and 2 pictures give rows 0–2 for the first group and
                // 3–4 for the second.
                for (PhotoBrowserBean.PicBean pic : group.mPictureInfoList) {
                    mUrls.add(pic.getUrl());
                    mNames.add(group.name);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_img_list);
        listView.setAdapter(new ImgAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PluginEventBusUtil.post(new PhotoSelectEvent(position));
                finish();
            }
        });
    }

    private class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return mUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise it inflates without attaching,
            // since the ListView attaches the row itself.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_img_list, parent, false);
            ((TextView) view.findViewById(R.id.tv_img_name)).setText(mNames.get(position));
            ImageUtil.loadCenterCrop(ShowImgListActivity.this, mUrls.get(position), 0, 0,
                    (ImageView) view.findViewById(R.id.iv_img));
            return view;
        }
    }
}
