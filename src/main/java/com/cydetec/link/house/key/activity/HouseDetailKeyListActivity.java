/*
 * Shows a read-only list of house keys. A caller serialises the key items to JSON and passes them
 * through start. onCreate parses that JSON back into HouseKeyItemVo objects and hands them to
 * HouseDetailKeyAdapter, which backs the ListView.
 */
package com.cydetec.link.house.key.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.adapter.HouseDetailKeyAdapter;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;

import java.lang.reflect.Type;
import java.util.List;

public class HouseDetailKeyListActivity extends BaseActivity {

    /**
     * The list travels as the "json_data" string extra, so jsonData must be a JSON array of key
     * items that onCreate can parse back.
     */
    public static void start(Context context, String jsonData) {
        Intent intent = new Intent(context, HouseDetailKeyListActivity.class);
        intent.putExtra("json_data", jsonData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_detail_key_list);

        String keyInfoListJson = getIntent().getStringExtra("json_data");

        // The anonymous TypeToken subclass keeps the generic element type, so the parser can build
        // a List<HouseKeyItemVo> rather than an untyped list.
        Type type = new TypeToken<List<HouseKeyItemVo>>() {
        }.getType();
        List<HouseKeyItemVo> keyList = JsonTools.fromJson(keyInfoListJson, type);

        ListView listView = (ListView) findViewById(R.id.list);
        HouseDetailKeyAdapter adapter = new HouseDetailKeyAdapter(this);
        adapter.setDatas(keyList);
        listView.setAdapter(adapter);
    }
}
