/*
 * Shows certificate pictures in a four-column grid and opens a full-screen preview at the tapped
 * position. The picture list arrives as a JSON array string in the launch extra and is parsed once
 * in onCreate, and the same list feeds both the adapter and the preview screen.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.hostcertificate.adapter.HostCertificateGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 产权证图片显示页面
 **/

public class HostCertificateGalleryActivity extends BaseActivity {
    /**
     * The caller supplies the picture list already serialized as a JSON string under the
     * "json_data" key.
     */
    public static void start(Context context,String jsonUrl) {
        Intent intent = new Intent(context, HostCertificateGalleryActivity.class);
        intent.putExtra("json_data",jsonUrl);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_host_certificate_gallery_layout);
        String jsonData = getIntent().getStringExtra("json_data");
        // GsonUtils parses the JSON into an ArrayList, which is then used as the list of picture
        // strings.
        List<String> items = GsonUtils.getData(jsonData, ArrayList.class);
        RecyclerView recyclerView = findViewById(R.id.host_certificate_gallery_layout_recyclerview);
        // The same list is passed as both of the adapter's list arguments.
        HostCertificateGalleryAdapter adapter = new HostCertificateGalleryAdapter(this,items,items);
        adapter.setCallback(new HostCertificateGalleryAdapter.Callback() {
                                @Override
                                public void onItemClick(int position) {
                                    // The cast holds because the list was parsed as an ArrayList;
                                    // the preview opens at the tapped position.
                                    HouseAuditPreviewActivity.startActivity(HostCertificateGalleryActivity.this,getString(R.string.house_audit_certificate_picture_title),position,(ArrayList<String>) items);
                                }
                            }
        );
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(adapter);
    }
}
