/*
 * Runs the flow for receiving a house key and holds a few UI helpers. showKeyList fetches the
 * house's keys. When keyBorrowType is true, it sends one key straight to checkAndProcessReceiveKey
 * or lets the user pick a store when there are several; otherwise it opens the key list screen.
 * checkAndProcessReceiveKey asks the server for a check dialog, and only a button of type
 * RECEIVE_KEY_TYPE goes on to processReceiveKey, which opens the success screen. The other methods
 * style tag views, pick among houses, and build the "more" popup, whose row positions are resolved
 * by handMoreAction.
 */
package com.cydetec.link.house.key.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.SimpleDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.BaseDialogBean;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dialog.HouseCheckCommonDialog;
import com.cydetec.link.house.key.activity.HouseDetailKeyListActivity;
import com.cydetec.link.house.key.activity.HouseReceiveAndReturnKeySuccessActivity;
import com.cydetec.link.house.key.activity.MineHouseKeyQrCodeActivity;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.HouseVo;
import com.cydetec.link.house.key.bean.KeyReceiveResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseKeyHelper {

  /**
   * Button type in the server's check dialog that continues to the actual receive request; any
   * other business button only closes the dialog.
   */
  private static final int RECEIVE_KEY_TYPE = 4;

  /**
   * keyBorrowType picks the borrow type sent with the list request: true sends "2", false sends
   * "1". The progress bar is dismissed as the first step of the callback, so it closes on every
   * outcome.
   */
  public static void showKeyList(BaseActivity activity, boolean keyBorrowType, String housedelCode) {
    if (activity == null) {
      return;
    }
    MyProgressBar myProgressBar = new MyProgressBar(activity);
    myProgressBar.show();
    String borrowType = keyBorrowType ? "2" : "1";
    HttpCall<Result<ListVo<HouseKeyItemVo>>> call = ServiceGenerator.createService(HouseKeyApi.class)
        .getHouseDetailKeyList(housedelCode, borrowType);
    activity.lifeCycle(call);
    call.enqueue(new LinkCallbackAdapter<Result<ListVo<HouseKeyItemVo>>>(activity) {
      @Override
      public void onResponse(Result<ListVo<HouseKeyItemVo>> response, Response<?> originResponse, Throwable t) {
        myProgressBar.dismiss();
        super.onResponse(response, originResponse, t);
        // Only a non-empty key list is acted on; otherwise the server's prompt is toasted when
        // data exists, and nothing is shown when the response or its data is null.
        if (response != null && response.data != null && CollectionUtil.isNotEmpty(response.data.voList)) {
          if (keyBorrowType) {
            // A single key skips the picker; the check call then uses borrow type "3", not the "2"
            // used for the list request.
            if (CollectionUtil.size(response.data.voList) == 1) {
              checkAndProcessReceiveKey(activity, response.data.voList.get(0), "3");
            } else {
              showKeyDialog(activity, response.data.voList);
            }
          } else {
            // The key list is passed to the activity as a JSON string.
            HouseDetailKeyListActivity.start(activity, JsonTools.toJson(response.data.voList));
          }
        } else {
          if (response != null && response.data != null) {
            ToastUtilWrapper.toast(response.data.prompt);
          }
        }
      }
    });
  }

  /**
   * Lists stores holding the keys and starts the receive check for the store the user picks,
   * always with borrow type "3".
   */
  private static void showKeyDialog(final BaseActivity activity, final List<HouseKeyItemVo> data) {
    if (CollectionUtil.isEmpty(data)) {
      ToastUtilWrapper.toast(R.string.house_key_empty);
    }
    List<BaseDialogBean> dialogBeans = new ArrayList<>();
    final List<HouseKeyItemVo> shownKeys = new ArrayList<>();
    for (int i = 0; i < CollectionUtil.size(data); i++) {
      HouseKeyItemVo houseKeyItemVo = data.get(i);
      // Keys without a holder are left out of the dialog; shownKeys keeps the shown ones in
      // dialog order.
      if (houseKeyItemVo.holder != null) {
        BaseDialogBean dialogBean = new BaseDialogBean();
        // Each row shows the holding organisation's name and carries the key id.
        dialogBean.name = houseKeyItemVo.holder.keyHolderOrgName;
        dialogBean.id = houseKeyItemVo.houseKeyId;
        dialogBeans.add(dialogBean);
        shownKeys.add(houseKeyItemVo);
      }
    }
    final SimpleDialog dialog = new SimpleDialog(activity, UIUtils.getString(R.string.house_choose_key_store),
        dialogBeans, -1);
    dialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
      @Override
      public void onItemClick(int position, BaseDialogBean baseDialogBean, View view) {
        // Looks up the key by the dialog position in the list of shown keys, not through
        // baseDialogBean.id.
        checkAndProcessReceiveKey(activity, shownKeys.get(position), "3");
      }
    });
    dialog.show();
  }

  /**
   * borrowType is passed through unchanged to processReceiveKey. The dialog is built only when
   * dataCorrect is set and the response has data; every button callback dismisses it.
   */
  public static void checkAndProcessReceiveKey(final BaseActivity activity, final HouseKeyItemVo houseKeyItemVo, final String borrowType) {
    if (activity == null) {
      return;
    }
    MyProgressBar myProgressBar = new MyProgressBar(activity);
    myProgressBar.show();
    HttpCall<Result<DialogVo>> call = ServiceGenerator.createService(
        HouseKeyApi.class).checkReceiveKey(houseKeyItemVo.houseKeyId, houseKeyItemVo.housedelCode,
        borrowType);
    activity.lifeCycle(call);
    call.enqueue(new LinkCallbackAdapter<Result<DialogVo>>(activity) {
      @Override
      public void onResponse(Result<DialogVo> response, Response<?> originResponse, Throwable t) {
        myProgressBar.dismiss();
        super.onResponse(response, originResponse, t);
        if (dataCorrect && response != null && response.data != null) {
          final HouseCheckCommonDialog dialog = HouseCheckCommonDialog.newInstance(activity).setData(response.data);
          dialog.setBusinessCallBack(new HouseCheckCommonDialog.BusinessCallBack() {
            @Override
            public void onBusinessHandler(Context context, DialogVo.ButtonVo button) {
              // For example, a button of type 4 closes the dialog and sends the receive request;
              // type 1 only closes it.
              if (button.type == RECEIVE_KEY_TYPE) {
                dialog.dismiss();
                processReceiveKey(activity, houseKeyItemVo, borrowType);
              } else {
                dialog.dismiss();
              }
            }

            @Override
            public void onJumpPage(Context context, DialogVo.ButtonVo button) {
              dialog.dismiss();
              if (button.url.startsWith("tel://")) {
                String accPhone = button.url.substring(button.url.indexOf("tel://") + 6);
                ContactUtil.goToCall(context, accPhone);
              } else {
                SchemeAction.doUriAction(context, button.url);
              }
            }

            @Override
            public void onDialogDismiss() {
              dialog.dismiss();
            }

            @Override
            public void onLinkUrlClick(Context context, String linkId, String linkUrl) {
              SchemeAction.doUriAction(context, linkUrl);
              // Records a click event after the link is opened.
              DigStatisticsManager.post("21602", "AppClick", null);
            }

            @Override
            public void onExitPage() {
              dialog.dismiss();
            }
          });
          dialog.show();
        }
      }
    });
  }

  /**
   * Sends the receive request itself. A result whose isSuccess() is true opens the success screen
   * with its data and mode 1; a result whose isSuccess() is false shows a failure toast.
   */
  public static void processReceiveKey(final BaseActivity activity, final HouseKeyItemVo houseKeyItemVo, final String borrowType) {
    MyProgressBar myProgressBar = new MyProgressBar(activity);
    myProgressBar.show();
    HttpCall<Result<KeyReceiveResultVo>> receiveCall = ServiceGenerator.createService(
        HouseKeyApi.class).receiveHouseKey(houseKeyItemVo.housedelCode, houseKeyItemVo.houseKeyId,
        borrowType);
    receiveCall.enqueue(new LinkCallbackAdapter<Result<KeyReceiveResultVo>>(activity) {
      @Override
      public void onResponse(Result<KeyReceiveResultVo> response, Response<?> originResponse, Throwable t) {
        myProgressBar.dismiss();
        super.onResponse(response, originResponse, t);
        if (dataCorrect && response.data != null) {
          if (response.data.isSuccess()) {
            HouseReceiveAndReturnKeySuccessActivity.start(activity,
                response.data.data, 1);
          } else {
            ToastUtilWrapper.toast(R.string.house_receive_key_failure);
          }
        }
      }
    });
  }

  /**
   * Hides the view when the tag or its name is missing. The server colours come without '#', so
   * "FF0000" becomes "#FF0000" before parsing; Color.parseColor throws on a string it cannot read.
   * The background is a 2dp rounded rectangle.
   */
  public static void setTagView(TextView tagView, CustomerTag tag) {
    if (tag != null && !TextUtils.isEmpty(tag.name)) {
      tagView.setVisibility(View.VISIBLE);
      tagView.setText(tag.name);
      tagView.setTextColor(Color.parseColor("#" + tag.color));
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(Color.parseColor("#" + tag.backgroundColor));
      drawable.setCornerRadius(UIUtils.dip2px(LibConfig.getContext(), 2));
      tagView.setBackground(drawable);
    } else {
      tagView.setVisibility(View.GONE);
    }
  }

  public static void gotoHouseDetail(final Context activity, List<HouseVo> houses) {
    // The click event is posted before the empty check, so it is sent even when there are no
    // houses.
    DigStatisticsManager.post("21601", "AppClick", null);
    if (CollectionUtil.isEmpty(houses)) {
      return;
    }
    // One house opens directly with its delType. Several show a picker where delType 1 is labelled
    // sale and 2 rent; any other delType leaves the row name unset.
    if (houses.size() == 1) {
      HouseBusUtil.goToHouseDetailActivity(activity,
          houses.get(0).housedelCode, houses.get(0).delType);
    } else {
      List<BaseDialogBean> dialogBeans = new ArrayList<>();
      for (int i = 0; i < CollectionUtil.size(houses); i++) {
        HouseVo house = houses.get(i);
        BaseDialogBean dialogBean = new BaseDialogBean();
        if (house.delType == 1) {
          dialogBean.name = UIUtils.getString(R.string.house_key_to_sale_detail);
        } else if (house.delType == 2) {
          dialogBean.name = UIUtils.getString(R.string.house_key_to_rent_detail);
        }
        dialogBean.id = house.housedelCode;
        dialogBeans.add(dialogBean);
      }
      final SimpleDialog dialog = new SimpleDialog(activity, UIUtils.getString(R.string.house_choose_house),
          dialogBeans, -1);
      dialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
        @Override
        public void onItemClick(int position, BaseDialogBean baseDialogBean, View view) {
          // The picked row's id is the housedelCode, and the detail page is opened without a
          // delType.
          HouseBusUtil.goToHouseDetailActivityWithoutDelType(activity, baseDialogBean.id);
        }
      });
      dialog.show();
    }
  }

  private static final String CREATE_ARGUE_URL = "https://support.example/#/feedback/child/229";

  /**
   * Positions follow the order of rows added in showMorePopupWindow: 0 QR code, 1 rules, 2
   * dispute; any other position does nothing.
   */
  public static void handMoreAction(Activity context, int position) {
    if (position == 0) {
      MineHouseKeyQrCodeActivity.start(context);
    } else if (position == 1) { // 查看钥匙使用/合作规则
      FlutterBusUtil.startFlutterActivity(context, "alliance/house/detail/return/key/rules", null);
      DigStatisticsManager.post("21596", "AppClick", null);
    } else if (position == 2) { // 发起争议
      HouseBusUtil.startCommonWebView(context, CREATE_ARGUE_URL, "");
      DigStatisticsManager.post("21597", "AppClick", null);
    }
  }

  /**
   * The window is held in a one-element array so the anonymous listeners can read it and reset it
   * to null, since Java lets them capture only effectively final locals. It is focusable so the
   * back-key listener below gets key events.
   */
  public static PopupWindow showMorePopupWindow(final Activity activity, View parentView) {
    final List<String> arrays = new ArrayList<>();
    arrays.add(UIUtils.getString(R.string.house_my_qrCode));
    arrays.add(UIUtils.getString(R.string.house_know_rule));
    arrays.add(UIUtils.getString(R.string.house_init_dispute));
    View contentView = LayoutInflater.from(activity)
        .inflate(R.layout.house_key_popup_window_list, null);
    final PopupWindow[] popWindow = {new PopupWindow(contentView,
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)};
    popWindow[0].setContentView(contentView);
    popWindow[0].setBackgroundDrawable(new ColorDrawable());
    popWindow[0].setOutsideTouchable(true);
    popWindow[0].setFocusable(true);
    contentView.setOnKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (popWindow[0] != null && popWindow[0].isShowing()) {
            popWindow[0].dismiss();
            popWindow[0] = null;
          }
        }
        // Returning false leaves the back event unconsumed after the window is dismissed.
        return false;
      }
    });
    final ListView listView = contentView.findViewById(R.id.list);
    final ResourceListAdapter adp = new ResourceListAdapter<String>(activity,
        R.layout.popup_window_list_item, arrays) {

      @Override
      public void bindView(View item, int position, String data) {
        TextView tv = item.findViewById(R.id.tv_text);
        tv.setText(data);
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
      }
    };
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the analytics bridge returns 1, the click is not handled and the window stays open.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
          return;
        }
        HouseKeyHelper.handMoreAction(activity, position);
        popWindow[0].dismiss();
      }
    });
    listView.setAdapter(adp);
    // Anchored at the top right of the window holding parentView, offset by 20dp and 74dp; at
    // density 3 these are 60px and 222px.
    popWindow[0].showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT,
        DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 74));
    // Returned so the caller can dismiss it later.
    return popWindow[0];
  }
}
