/*
 * Builds a settings screen in code: a scrolling vertical list of check boxes, one for each event
 * switch in the SettingInfoBean held by DataSourceManager. Each box starts from the bean's current
 * value. When toggled, it writes the new value into that same bean and passes the bean back to
 * DataSourceManager. The Switch objects pair a getter with a setter, so add wires every bean field
 * the same way.
 */
package com.cydetec.tools.digvisualwindow;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydetec.tools.digvisualwindow.model.SettingInfoBean;

/**
 * The event window's filters: one switch per kind of event (shown when on); a change applies at
 * once to the events collected from then on.
 */
public class DVWSettingActivity extends Activity {

    /**
     * Keeps add free of the bean's field names; each anonymous implementation binds one getter and
     * setter pair.
     */
    private interface Switch {
        boolean get(SettingInfoBean bean);

        void set(SettingInfoBean bean, boolean on);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("埋点筛选");
        // All ten boxes share this one bean instance, so each save also carries the current values
        // of the other switches.
        final SettingInfoBean bean = DataSourceManager.getInstance().getSettingBean();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp turned into pixels: at density 2.0 this is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);

        // Boxes appear on screen in the order they are added here.
        add(list, bean, "页面事件", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_pageevent(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_pageevent(on); }
        });
        add(list, bean, "模块曝光", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_modeltrack(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_modeltrack(on); }
        });
        add(list, bean, "模块点击", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_modelclick(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_modelclick(on); }
        });
        add(list, bean, "启动与退出", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_appstartend(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_appstartend(on); }
        });
        add(list, bean, "请求", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_request(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_request(on); }
        });
        add(list, bean, "系统校验", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_system_check(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_system_check(on); }
        });
        add(list, bean, "自定义埋点", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_customer(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_customer(on); }
        });
        add(list, bean, "其他事件", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_otherevent(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_otherevent(on); }
        });
        add(list, bean, "有码埋点", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_code(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_code(on); }
        });
        add(list, bean, "无码埋点", new Switch() {
            public boolean get(SettingInfoBean b) { return b.isSw_nocode(); }
            public void set(SettingInfoBean b, boolean on) { b.setSw_nocode(on); }
        });

        // The ScrollView keeps all ten boxes reachable on short screens.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    private void add(LinearLayout list, final SettingInfoBean bean, String title, final Switch sw) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(title);
        // Set before the listener is attached, so the initial value does not trigger a save.
        checkBox.setChecked(sw.get(bean));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated first and then handed to setSettingBean, so the stored
                // settings include this change.
                sw.set(bean, isChecked);
                DataSourceManager.getInstance().setSettingBean(bean);
            }
        });
        list.addView(checkBox);
    }
}
