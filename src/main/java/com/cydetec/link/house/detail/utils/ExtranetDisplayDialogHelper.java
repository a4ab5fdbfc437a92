/*
 * Shows a non-cancelable alert that lists strings, with the http links in each item routed to an
 * in-app web view. showExtranetDisplayDialog builds the dialog. When MAX_HEIGHT is set, it caps
 * the list height and numbers the items through getShowData. The inner adapter inflates one row
 * per string and reuses rows through ViewHolder. It runs interceptHyperLink on each bound
 * TextView, so link clicks go through HouseBusUtil.
 */
package com.cydetec.link.house.detail.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class ExtranetDisplayDialogHelper {

    /**
     * Passed to setListViewHeight only when MAX_HEIGHT is true; otherwise the dialog keeps its own
     * list height.
     */
    private static final int SEXTRANNET_DISPLAY_LISTVIEW_HEIGHT = 280;//对话框listview的最大高度

    public static ExtranetDisplayDialogHelper create() {
        return new ExtranetDisplayDialogHelper();
    }


    public void showExtranetDisplayDialog(Context context, List<String> list, boolean MAX_HEIGHT) {
        final MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setIcon(R.drawable.icon_alert_prompt);
        dialog.setMessage(R.string.house_source_detail_layout_extranet_display_dialog_title);
        // Without MAX_HEIGHT the caller's list is shown as given, with no numbering.
        List<String> dataList = list;
        if (MAX_HEIGHT) {
            dialog.setListViewHeight(SEXTRANNET_DISPLAY_LISTVIEW_HEIGHT);
            dataList = getShowData(list);
        }
        dialog.setAdapter(new ExtranetDisplayAdapter(context, dataList), null);
        dialog.setPositiveButton(R.string.house_source_detail_layout_extranet_display_dialog_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The analytics bridge may claim the click; a result of 1 returns early and leaves
                // the dialog open.
                Integer res = AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which);
                if (null != res && res == 1) {
                    return;
                }
                dialog.cancel();
            }
        });
        // With auto-dismiss and cancelable both off, the positive button's cancel() is what closes
        // this dialog.
        dialog.setAutoDismiss(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Prefixes each item with its 1-based position and 、, so [a, b] becomes 1、a and 2、b. Null or
     * empty input yields an empty list, never null.
     */
    private static List<String> getShowData(List<String> data) {
        List<String> showList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                showList.add((i + 1) + "、" + data.get(i));
            }
        }
        return showList;
    }

    /**
     * 对TextView里面的http超链接进行截取，使其只能唤起强高内部WebView
     *
     * @param textView 需要处理的TextView
     */
    private void interceptHyperLink(TextView textView) {
        // The movement method is set before any early return, so links in the text stay clickable
        // even when no span is replaced.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Text without spans, such as a plain String, has nothing to reroute.
        if (!(text instanceof Spannable)) {
            return;
        }
        int end = text.length();
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
        if (urlSpans.length == 0) {
            return;
        }
        // Edits go to a copy while positions are read from the original sp, so span starts and
        // ends stay the same across loop iterations.
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        for (URLSpan urlSpan : urlSpans) {
            String url = urlSpan.getURL();

            if (url.indexOf("http://") == 0) {
                CustomUrlSpan myURLSpan = new CustomUrlSpan(textView.getContext(), url,
                        new CustomUrlSpan.OnClickInterface() {
                            @Override
                            public void onClick(View widget, String url, Context context) {
                                if (!TextUtils.isEmpty(url)) {
                                    HouseBusUtil.startCommonWebView(context, url, null);
                                }
                            }
                        });
                ss.removeSpan(urlSpan);
                // The replacement covers exactly the range of the span it replaces, with
                // SPAN_INCLUSIVE_EXCLUSIVE flags.
                ss.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(ss);//注意：之前获取的sp和ss的各个下标都是一致的
    }


    class ExtranetDisplayAdapter extends BaseAdapter {
        private Context context;
        private List<String> datas;

        public ExtranetDisplayAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            ViewHolder viewHolder = null;
            View view = null;
            // A fresh row gets a ViewHolder stored as its tag and a recycled row reads it back, so
            // findViewById runs once per inflated row.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.house_detail_activity_extranet_display_dialog_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.tv);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(datas.get(position));
            // Must run after setText because it reads the spans the TextView now holds; the text
            // is rebuilt on every bind, recycled rows included.
            interceptHyperLink(viewHolder.textView);//用于拦截超链接并执行对应的操作
            return view;
        }

    }

    class ViewHolder {
        private TextView textView;
    }
}
