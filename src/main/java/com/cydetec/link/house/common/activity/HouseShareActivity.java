/*
 * Activity with no layout of its own that relays batch house sharing. onCreate reads the data and
 * type extras, and for the quantityShare type parses the JSON into a HouseQuantityShareListVo and
 * hands its list to HouseShareHelper. A null intent, any other type, a parse failure or an empty
 * list ends with finish, and the failures also show a toast. After a successful hand-off, mShared
 * makes the activity close itself once its window regains focus.
 */
package com.cydetec.link.house.common.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareListVo;

public class HouseShareActivity extends BaseActivity {
    private static final String TYPE_QUANTITY_SHARE = "quantityShare";
    /**
     * Set only after a share has been launched, and read by onWindowFocusChanged.
     */
    boolean mShared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if(intent == null){
            ToastUtilWrapper.toast("调用分享失败:Intent is NULL!");
            if (!isFinishing()){
                finish();
            }
            return;
        }

        String data = intent.getStringExtra("data");
        String type = intent.getStringExtra("type");

        if(TYPE_QUANTITY_SHARE.equals(type)){
            doQuantityShare(data);
        }else{
            if (!isFinishing()){
                finish();
            }
        }
    }

    private void doQuantityShare(String data){
        HouseQuantityShareListVo houseQuantityShareListVo;
        try {
            // Any exception from parsing is shown in a toast with its message and closes the
            // activity.
            houseQuantityShareListVo = GsonUtils.getData(data, HouseQuantityShareListVo.class);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtilWrapper.toast("调用批量分享失败:" + e.getMessage());
            if (!isFinishing()){
                finish();
            }
            return;
        }

        // A null result or an empty dataList counts as no data.
        if(houseQuantityShareListVo != null && CollectionUtil.isNotEmpty(houseQuantityShareListVo.dataList)){
            HouseShareHelper.toQuantityShareHouse(this, houseQuantityShareListVo.dataList);
            mShared = true;
        } else {
            ToastUtilWrapper.toast("调用批量分享失败: 数据为空");
            if (!isFinishing()){
                finish();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //for quantity share, when focus back to here, close itself
        if(hasFocus && mShared && !isFinishing()){
            finish();
        }
    }
}
