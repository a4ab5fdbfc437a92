/*
 * Shows the chosen houses as a list the user can review, open and prune before submitting them.
 * startForResult puts a copy of the selection in the intent, and onCreate reads it in initData
 * before initView runs, because the bottom label needs requestCode and the adapter needs the list.
 * The same selectedItems list is used by the removal callback, the submit branches and the back
 * result. Submitting maps requestCode to an event-bus post or a result. Leaving returns the pruned
 * list under "data", after a confirm dialog while edit mode is on.
 */
package com.cydetec.link.house.selected.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.event.HouseSelectSubmitEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.event.HouseSelectShareEvent;
import com.cydetec.link.house.selected.adapter.HouseEditorListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseSelectEditorActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_SELECT_ITEMS = "selectedItems";
    private static final String KEY_CONV_ID = "convId";

    private LinkTitleBar titleBar;
    private HouseEditorListAdapter adapter;

    private List<HouseSelectListVo> selectedItems;
    private int requestCode;

    public static void startForResult(Activity activity, List<HouseSelectListVo> selectedItems,
                                      int requestCode) {
        Intent intent = new Intent(activity, HouseSelectEditorActivity.class);
        // Copies into an ArrayList so the extra is Serializable and later changes to the caller's
        // list do not reach this screen.
        intent.putExtra(KEY_SELECT_ITEMS, new ArrayList(selectedItems));
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same, for houses picked for an IM conversation; the conversation id (convId) rides along in
     * the intent.
     */
    public static void startForResult(Activity activity, List<HouseSelectListVo> selectedItems,
                                      int requestCode, long convId) {
        Intent intent = new Intent(activity, HouseSelectEditorActivity.class);
        intent.putExtra(KEY_SELECT_ITEMS, new ArrayList(selectedItems));
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra(KEY_CONV_ID, convId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_select_editor_layout);
        initData();
        initView();
    }

    private void initData() {
        // The from_json path reads the same key as a JSON string and parses it with Gson into a
        // list; the startForResult methods here never set that flag, so they always take the
        // Serializable branch.
        if (getIntent().getBooleanExtra("from_json", false)){
            selectedItems = (List<HouseSelectListVo>) JsonTools.fromJson(getIntent().getStringExtra(KEY_SELECT_ITEMS), new TypeToken<List<HouseSelectListVo>>(){}.getType());
        }else {
            selectedItems = (List<HouseSelectListVo>) getIntent().getSerializableExtra(KEY_SELECT_ITEMS);
        }

        // A missing extra yields 0, which selects the generic submit label and the untyped id
        // event on submit.
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
    }

    private void initView() {
        titleBar = (LinkTitleBar) findViewById(R.id.house_select_editor_titlebar);
        // The right title button toggles edit mode; its label starts as delete and switches to
        // finish while editing.
        titleBar.setRightView(0, getResources().getString(R.string.delete));
        titleBar.setOnRightClickListener(this);
        // 左边按钮的点击监听
        titleBar.setOnLeftClickListener(this);

        // 底部按钮
        BottomBtnsLayout bottomBtnsLayout = (BottomBtnsLayout) findViewById(R.id.bottom_button_container);
        int id;
        // Picks the bottom button label from requestCode: 1 interest, 2 collection, 3 send to
        // client, 4 focus share, and any other value the generic submit text.
        if (requestCode == 1) {
            id = R.string.house_select_add_interest;
        } else if (requestCode == 2) {
            id = R.string.house_select_add_collection;
        } else if (requestCode == 3) {
            id = R.string.house_select_send_client;
        } else if (requestCode == 4) {
            id = R.string.house_select_add_focus_share;
        } else {
            id = R.string.house_select_submit;
        }
        bottomBtnsLayout.addRightBtn(id, R.id.house_select_bottom_submit_tv, this);

        ListView listView = (ListView) findViewById(R.id.house_select_editor_listview);
        listView.setOnItemClickListener(this);

        adapter = new HouseEditorListAdapter(this);
        adapter.setDatas(selectedItems);
        // The adapter reports a row picked for removal here; the item is taken out of the
        // activity's list, so the submit and back results no longer include it.
        adapter.setCallback(new HouseEditorListAdapter.Callback() {
            @Override
            public void onItemSelected(HouseSelectListVo item) {
                selectedItems.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // When the analytics hook returns 1 the click is swallowed and nothing below runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        final int id = v.getId();

        if (id == R.id.left) {
            showConfirmDialog();
        } else if(id == R.id.right){
            // Edit mode is a flag on the adapter; flipping it and calling notifyDataSetChanged
            // redraws the rows in the new mode, and the title label is swapped to match.
            if (!adapter.isInEditMode) {
                adapter.isInEditMode = true;
                adapter.notifyDataSetChanged();
                titleBar.setRightView(0, getResources().getString(R.string.finish));
            } else {
                adapter.isInEditMode = false;
                adapter.notifyDataSetChanged();
                titleBar.setRightView(0, getResources().getString(R.string.delete));
            }
        } else if (id == R.id.house_select_bottom_submit_tv) {

            // An empty selection is refused with a toast, so every branch below has at least one
            // house.
            if (selectedItems.size() == 0) {
                ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
                return;
            }

            List<String> ids = new ArrayList<>(selectedItems.size());
            for (HouseSelectListVo selectListVo : selectedItems) {
                ids.add(selectListVo.houseID);
            }
            // The cast holds because ids was created as an ArrayList. Code 1 tags the event with
            // type 0, code 2 with type 1, and code 0 posts it untagged.
            HouseSelectIdEvent event = new HouseSelectIdEvent((ArrayList<String>) ids);
            if(requestCode == 1){
                event.setType(0);
                PluginEventBusUtil.post(event);
                setResult(Activity.RESULT_OK);
                finish();
            }else if(requestCode == 2){
                event.setType(1);
                PluginEventBusUtil.post(event);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 3) {
                // Code 3 hands the list to HouseBusUtil instead of posting an event; this branch
                // itself calls neither setResult nor finish.
                HouseBusUtil.backForResultWithSelectedHouse(this, selectedItems);
            }else if(requestCode == 4){
                HouseSelectShareEvent houseSelectShareEvent = new HouseSelectShareEvent();
                houseSelectShareEvent.items = selectedItems;
                PluginEventBusUtil.post(houseSelectShareEvent);
                setResult(Activity.RESULT_OK);
                finish();
            }else if(requestCode == 0){
                PluginEventBusUtil.post(event);
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == 5
                    || requestCode == 6) {
                // Codes 5 and 6 post the full house objects rather than ids; any other code
                // matches no branch, so the click does nothing after the empty check.
                PluginEventBusUtil.post(new HouseSelectSubmitEvent(selectedItems));
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is intercepted; super is not called for it,
        // so the exit goes through showConfirmDialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showConfirmDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showConfirmDialog() {
        // While editing, the user must confirm before leaving. The dialog's negative button
        // carries the confirm action and calls setBackResult, and the positive button has no
        // listener.
        if (adapter.isInEditMode) {
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage(R.string.house_select_editor_modify_tip)
                    .setPositiveButton("否", null)
                    .setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                            setBackResult();
                        }
                    });
            dialog.show();
        } else {
            setBackResult();
        }
    }

    private void setBackResult() {
        Intent data = new Intent();
        // selectedItems is null when the launching intent carried no list, so an empty list is
        // returned instead.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        // HouseSelectSearchResultActivity reads this copy back with getSerializableExtra("data")
        // and treats a result without data as a finished submit.
        data.putExtra("data", new ArrayList(selectedItems));

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
        // position indexes selectedItems directly, so the adapter rows must follow list order.
        final HouseSelectListVo item = selectedItems.get(position);
        NewCommonBusUtil.startHostingOrHouseDetailActivity(this, item.schemeUrl, item.houseID);
    }
}
