/*
 * Presenter contract for a tabbed feed screen: it is set up from the launch intent, supplies the
 * tabs, updates tips and releases its work in onDestroy.
 */
package com.cydetec.alliance.common.feed.presenter;

import android.content.Intent;

import com.cydetec.alliance.common.base.activity.BaseViewPagerActivity;

import java.util.List;

public interface IFeedPagerPresenter {


   void init(Intent intent);

   void updateTips();

   List<BaseViewPagerActivity.TabInfo> getTabs();

   void onActivityResult(int requestCode, int resultCode, Intent data);

   void onDestroy();

}
