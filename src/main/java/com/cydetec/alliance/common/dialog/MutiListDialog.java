/*
 * Shows a bottom-styled list of strings where each tap adds or removes that string from the chosen
 * items, and confirm hands the chosen items to the listener. The chosen list is the one passed to
 * the constructor and is changed in place, and if it was null, a new list is made on the first
 * tap. Every button click dismisses the dialog, and only confirm reports the result.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class MutiListDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

  private String mTitle;
  private List<String> mData;
  private MutiListAdapter mAdapter;
  private List<String> mCurrentItems;
  private com.cydetec.alliance.common.itf.OnItemClickListener<List<String>> mClickListener;

  public MutiListDialog(Context context,
                        String title,
                        List<String> data,
                        List<String> currentItems,
                        com.cydetec.alliance.common.itf.OnItemClickListener<List<String>> clickListener) {
    super(context, R.style.dialog_bottom);
    mTitle = title;
    mData = data;
    mCurrentItems = currentItems;
    mClickListener = clickListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_base_list);

    ListView listView = findViewById(R.id.lv_item_list);

    // Without data no adapter is created, so the list stays empty.
    if (mData != null) {
      mAdapter = new MutiListAdapter(getContext());
      listView.setAdapter(mAdapter);
      mAdapter.setDatas(mData);
      mAdapter.setCurrentItems(mCurrentItems);
      listView.setOnItemClickListener(this);
    }

    TextView tvDialogTitle = findViewById(R.id.tv_dialog_title);
    tvDialogTitle.setText(StringUtil.trim(mTitle));

    findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
    findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
    findViewById(R.id.btn_cancel).setOnClickListener(this);
    findViewById(R.id.btn_confirm).setOnClickListener(this);
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
      return;
    }
    // Items are stored trimmed, so for a data item " Red " the first tap adds "Red" and the next
    // tap removes it. Any exception while toggling is printed and the tap is dropped.
    try {
      if (mCurrentItems == null) {
        mCurrentItems = new ArrayList<>();
      }
      final String item = mData.get(i);
      if (mCurrentItems.contains(StringUtil.trim(item))) {
        mCurrentItems.remove(StringUtil.trim(item));
      } else {
        mCurrentItems.add(StringUtil.trim(item));
      }


      mAdapter.setCurrentItems(mCurrentItems);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onClick(View view) {
    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
      return;
    }
    int id = view.getId();
    // The cancel button's id matches neither listed id, so it falls to the last branch, which also
    // dismisses.
    if (id == R.id.lv_item_list || id == R.id.tv_cancel) {
      dismiss();
    } else if (id == R.id.btn_confirm) {
      // The dialog is dismissed first, then the live chosen list is reported with position 0. That
      // list is null if the caller passed null and no item was tapped.
      dismiss();
      if (mClickListener != null) {
        mClickListener.onItemClick(0, mCurrentItems, view);
      }
    } else {
      dismiss();
    }
  }
}
