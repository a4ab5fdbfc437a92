/*
 * Shows a store's key list, filtered by a map of request parameters. newInstance puts the
 * parameters in the fragment arguments, and onCreate copies them into mParams. Each page request
 * sends mParams to getStoreKeyList. A search refresh replaces mParams and reloads, and
 * setKeyBorrowType fixes the borrow type at "2".
 */
package com.cydetec.link.house.key.fragment.store;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.itf.ListRefreshListener;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.key.adapter.HouseKeyItemAdapter;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.HouseKeyItemVo;
import com.cydetec.link.house.key.bean.KeyListVo;
import com.cydetec.link.house.key.fragment.BaseHouseKeyListFragment;

import java.util.HashMap;

/**
 * 门店接收钥匙最新列表界面
 */
public class ReceiveStoreKeyListFragment extends BaseHouseKeyListFragment implements HouseKeyItemAdapter.KeyOperationCallback, ListRefreshListener {
  /**
   * 参数
   */
  private HashMap<String, String> mParams = new HashMap<>();

  /**
   * The map is stored as a Serializable in the arguments Bundle, so it is restored with the
   * fragment rather than held only in a field.
   */
  public static ReceiveStoreKeyListFragment newInstance(HashMap<String, String> params) {
    ReceiveStoreKeyListFragment fragment = new ReceiveStoreKeyListFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("params", params);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the arguments or the "params" entry are missing, mParams stays empty and requests go out
    // with no filters.
    Bundle bundle = getArguments();
    if (bundle != null) {
      HashMap<String, String> params = (HashMap<String, String>) bundle.
          getSerializable("params");
      if (params != null) {
        mParams.putAll(params);
      }
    }
  }

  @Override
  protected void fillView(KeyListVo<HouseKeyItemVo> data) {
    // The receive-record button is made visible before the base class fills the list.
    mReceiveRecordBtn.setVisibility(View.VISIBLE);
    super.fillView(data);
  }

  @Override
  protected HttpCall<Result<KeyListVo<HouseKeyItemVo>>> getLinkCall(int pageIndex, int pageSize) {
    // The first argument is mPageIndex times the page size, not the pageIndex parameter; with
    // mPageIndex 2 and page size 20 it sends 40.
    return ServiceGenerator.createService(HouseKeyApi.class).getStoreKeyList(
        mPageIndex * getPageSize(), getPageSize(), mParams);
  }

  @Override
  public void onRefreshActionWithSearchConfig(HashMap<String, String> params) {
    // Replaces rather than merges: the host passes its base params with the whole selection, so
    // a filter that was cleared is not sent again.
    mParams.clear();
    mParams.putAll(params);
    onRefresh();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.house_recieve_key_list_fragment;
  }

  @Override
  public void setKeyBorrowType() {
    // "2" is the same value HouseKeyHelper.showKeyList sends when keyBorrowType is true.
    mKeyBorrowType = "2";
  }
}
