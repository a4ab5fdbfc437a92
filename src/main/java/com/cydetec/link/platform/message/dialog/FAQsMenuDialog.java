package com.cydetec.link.platform.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.adapter.FAQsDialogListAdapter;
import com.cydetec.link.platform.message.model.FAQsMenuVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题二级标签菜单
 */

public class FAQsMenuDialog extends Dialog implements OnItemClickListener<FAQsMenuVo>,
    View.OnClickListener {
    Context mContext;
    FAQsDialogListAdapter mLeftAdapter;
    FAQsDialogListAdapter mRightAdapter;
    ListView mLeftList;
    ListView mRightList;
    public OnItemClickListener<FAQsMenuVo> mOnItemClickListener;
    int leftIndex = 0;
    int rightIndex = 0;
    List<FAQsMenuVo> mDatas;

    public FAQsMenuDialog(Context context, int themeResId) {
        super(context, R.style.dialog_bottom);
    }

    public FAQsMenuDialog(Context context, List<FAQsMenuVo> menuVos, int leftIndex, int rightIndex) {
        super(context, R.style.dialog_bottom);
        this.mContext = context;
        this.mDatas = menuVos;
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_faqs_bottom_menu);

        initView();
    }

    private void initView() {
        findViewById(R.id.rl_background).setOnClickListener(this);

        mLeftList = (ListView) findViewById(R.id.lv_item_list);
        mRightList = (ListView) findViewById(R.id.lv_right_item_list);

        mLeftAdapter = new FAQsDialogListAdapter(mContext, true, this);
        mRightAdapter = new FAQsDialogListAdapter(mContext, false, this);

        if (mDatas.get(leftIndex).next == null
            || mDatas.get(leftIndex).next.size() == 0) {
            mDatas.get(leftIndex).next = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(leftIndex).next.add(new FAQsMenuVo());
            }
        } else {
            int min = Math
                .abs(mDatas.get(leftIndex).next.size() - mDatas.size());
            if (mDatas.get(leftIndex).next.size() > mDatas.size()) {
                for (int i = 0; i < min; i++) {
                    mDatas.add(new FAQsMenuVo());
                }

            } else {
                for (int i = 0; i < min; i++) {
                    mDatas.get(leftIndex).next.add(new FAQsMenuVo());
                }
            }
        }

        mLeftAdapter.setDatas(mDatas);
        mRightAdapter.setDatas(mDatas.get(leftIndex).next);
        mLeftAdapter.setCurrentPosition(leftIndex);
        mRightAdapter.setCurrentPosition(rightIndex);
        mLeftList.setAdapter(mLeftAdapter);
        mRightList.setAdapter(mRightAdapter);

    }

    public void setDialogItemClickListener(OnItemClickListener<FAQsMenuVo> listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onItemClick(int position, FAQsMenuVo menu, View view) {
        if (TextUtils.isEmpty(menu.desc)) {
            return;
        }
        if (menu.next != null) {
            leftIndex = position;
            mLeftAdapter.setCurrentPosition(leftIndex);
            if (menu.desc.equals(UIUtils.getString(R.string.owner_all))) {
                dismiss();
            }
            if (mDatas.get(leftIndex).next == null || mDatas.get(leftIndex).next.size() == 0) {
                mDatas.get(leftIndex).next = new ArrayList<>();
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(leftIndex).next.add(new FAQsMenuVo());
                }
            } else {
                int min = Math.abs(mDatas.get(leftIndex).next.size() - mDatas.size());
                if (mDatas.get(leftIndex).next.size() > mDatas.size()) {
                    for (int i = 0; i < min; i++) {
                        mDatas.add(new FAQsMenuVo());
                    }

                } else {
                    for (int i = 0; i < min; i++) {
                        mDatas.get(leftIndex).next.add(new FAQsMenuVo());
                    }
                }

            }
            mLeftAdapter.setDatas(mDatas);
            mRightAdapter.setDatas(mDatas.get(leftIndex).next);
        } else {
            rightIndex = position;
            mRightAdapter.setCurrentPosition(rightIndex);
            if (mDatas.get(leftIndex).next == null || mDatas.get(leftIndex).next.size() == 0) {
                mDatas.get(leftIndex).next = new ArrayList<>();
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(leftIndex).next.add(new FAQsMenuVo());
                }
            } else {
                int min = Math
                    .abs(mDatas.get(leftIndex).next.size() - mDatas.size());
                if (mDatas.get(leftIndex).next.size() > mDatas.size()) {
                    for (int i = 0; i < min; i++) {
                        mDatas.add(new FAQsMenuVo());
                    }
                } else {
                    for (int i = 0; i < min; i++) {
                        mDatas.get(leftIndex).next.add(new FAQsMenuVo());
                    }
                }
            }
            mLeftAdapter.setDatas(mDatas);
            mRightAdapter.setDatas(mDatas.get(leftIndex).next);
            dismiss();
        }
        if (view != null && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, menu, view);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        dismiss();
    }

}
