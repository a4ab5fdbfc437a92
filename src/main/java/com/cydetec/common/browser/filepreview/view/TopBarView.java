/*
 * Provides a title bar with a back button, a title and a share button. The constructor reads the
 * XML attributes into fields first and only then inflates the layout, so initView can apply any
 * title, color and icons that were set. Clicks go to onClick, which first asks the analytics
 * bridge whether to stop. Back finishes the hosting Activity, and share sends the file whose path
 * is stored in shared preferences under "path" through a system chooser. The title is passed to
 * SensitiveDataMonitor.monitor before it is shown, in both initView and setText.
 */
package com.cydetec.common.browser.filepreview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.browser.R;
import com.cydetec.common.browser.filepreview.utils.SharedPreferencesUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

public class TopBarView extends RelativeLayout implements View.OnClickListener {
    private String titleTextStr;
    private int titleTextColor = Color.BLACK;
    private int titleTextSize;
    private Drawable leftImage;
    private Drawable rightImage;
    private String TAG = TopBarView.class.getName();

    private TextView titleView;
    private ImageView backView, rightView;


    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TopBarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        getConfig(context, attributeSet);
        initView(context);
    }

    private void getConfig(Context context, AttributeSet attrs) {
        // Only attributes that are actually set are iterated. Unset ones keep their field
        // defaults: title text color stays black unless titleColor is given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.cydetec.common.browser.R.styleable.TopBarView);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == com.cydetec.common.browser.R.styleable.TopBarView_titleText) {
                // Reading by the styleable constant gives the same value as reading by attr,
                // because this branch is taken only when the two are equal.
                titleTextStr = typedArray.getString(com.cydetec.common.browser.R.styleable.TopBarView_titleText);
            } else if (attr == com.cydetec.common.browser.R.styleable.TopBarView_titleColor) {
                titleTextColor = typedArray.getColor(attr, Color.BLACK);
            } else if (attr == com.cydetec.common.browser.R.styleable.TopBarView_leftBtn) {
                leftImage = typedArray.getDrawable(com.cydetec.common.browser.R.styleable.TopBarView_leftBtn);
            } else if (attr == com.cydetec.common.browser.R.styleable.TopBarView_rightBtn) {
                rightImage = typedArray.getDrawable(com.cydetec.common.browser.R.styleable.TopBarView_rightBtn);
            }
        }
        // The TypedArray is recycled once every set attribute has been copied into a field, so
        // nothing may read it after this line.
        typedArray.recycle();
    }


    private void initView(Context context) {
        // With attachToRoot set to true, the layout's views become children of this bar, so the
        // lookups below search this view's own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.webview_topbar, this, true);
        backView = view.findViewById(R.id.webview_back);
        titleView = view.findViewById(R.id.text_title);
        rightView = view.findViewById(R.id.webview_share);

        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        if (leftImage != null) {
            backView.setImageDrawable(leftImage);
        }
        if (rightImage != null) {
            rightView.setImageDrawable(rightImage);
        }
        // The title color is applied only along with a title from XML: without titleText, a
        // titleColor attribute has no effect on the view.
        if (titleTextStr != null) {
            SensitiveDataMonitor.monitor(titleTextStr);
            titleView.setText(titleTextStr);
            titleView.setTextColor(titleTextColor);
        }
    }

    /**
     * Changes only the text; the color applied in initView is kept.
     */
    public void setText(String str) {
        SensitiveDataMonitor.monitor(str);
        titleView.setText(str);
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends handling before either button acts; any
        // other value lets the click through.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        Context context = v.getContext();

        if (viewId == R.id.webview_back) {
            // A ContextWrapper that is not an Activity is unwrapped until an Activity is
            // found; if none is found, nothing is finished.
            if (context instanceof ContextWrapper) {
                Context activity = context;
                // Each step unwraps one layer, so an Activity inside two wrappers takes two
                // getBaseContext calls. The loop also stops at the first context that is not a
                // ContextWrapper.
                while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
                    activity = ((ContextWrapper) activity).getBaseContext();
                }
                if (activity instanceof Activity) {
                    ((Activity) activity).finish();
                }
            }
        } else if (viewId == R.id.webview_share) {
            String path = SharedPreferencesUtil.getPath(context,"path");

            // TextUtils.isEmpty is true for both null and "", so a missing path makes the share
            // button do nothing.
            if (!TextUtils.isEmpty(path)) {
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);

                Uri contentUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
                } else {
                    contentUri = Uri.fromFile(new File(path));
                }

                share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                share_intent.setDataAndType(contentUri, "*/*");//此处可发送多种文件
                // The grant flags let the app picked in the chooser open the content URI.
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                context.startActivity(Intent.createChooser(share_intent, "分享到"));
            }
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the share button.
     */
    public void setRightImageVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

}
