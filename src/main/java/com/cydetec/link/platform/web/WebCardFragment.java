/*
 * A card-style web view fragment that hides the title bar and the default progress bar and decides
 * who owns vertical drags: its WebView or the parent container. The URL's accept_touch query
 * parameter picks the mode. In the default mode the WebView always keeps the gesture. Otherwise
 * the touch listener compares the recorded down and move Y positions with the WebView's top
 * position and its scroll range, offset and extent, which it reads through reflection. From that
 * it hands the gesture back to the parent at the top, at the bottom or on finger up.
 */
package com.cydetec.link.platform.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydetec.base.util.LogUtil;

import java.lang.reflect.Method;

public class WebCardFragment extends CommonWebViewFragment {

    /**
     * Defaults to true, so a URL without accept_touch keeps every drag inside the WebView.
     */
    private boolean mH5AcceptTouchEvent = true;
    private float startY ;
    private float endY ;

    @Override
    public void resetTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        disableDefaultProgressBar(true);
        if(!TextUtils.isEmpty(mUrl)) {
            String acceptTouch = Uri.parse(mUrl).getQueryParameter("accept_touch");
            if (!TextUtils.isEmpty(acceptTouch)) {
                // parseBoolean yields true only for "true" in any letter case, so any other
                // non-empty value, such as "1", switches to shared scrolling.
                mH5AcceptTouchEvent = Boolean.parseBoolean(acceptTouch);
            }
        }

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mH5AcceptTouchEvent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        startY=event.getY();
                    }
                    if(event.getAction()==MotionEvent.ACTION_MOVE){
                        endY=event.getY();
                    }
                    int range = getWebViewVerticalScrollRange(mWebView);
                    int offset = getWebViewVerticalScrollOffset(mWebView);
                    int extent = getWebViewVerticalScrollExtent(mWebView);
                    LogUtil.d("ScrollEvent", "range：" + range + "，" + offset + "，" + extent);

                    // Example: range 3000, offset 2200 and extent 800 give 800 >= 800, so an
                    // upward swipe at the bottom frees the parent. A downward swipe while scrollY
                    // is 0 does the same at the top.
                    if(startY<endY && mWebView.getScrollY()==0 || startY>endY && extent >=range-offset || event.getAction()==MotionEvent.ACTION_UP){
                        //当前webview已经无法滑动或滑动到底部，重新把滑动权交给父容器（scrollView）
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }else{
                        //阻止父容器（scrollView）拦截webview滑动事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false leaves the event to the WebView's own handling; the listener
                // only changes who may intercept.
                return false;
            }
        });
        return view;
    }

    /**
     * getDeclaredMethod looks only at methods declared on WebView itself. If lookup or invocation
     * throws, the stack trace is printed and 0 is returned, which the bottom check then compares
     * against.
     */
    private int getWebViewVerticalScrollRange(WebView webView){
        int range =0;
        try{
            Method method = WebView.class.getDeclaredMethod("computeVerticalScrollRange");
            method.setAccessible(true);
            range =(Integer)method.invoke(webView);
        }catch (Exception e){
            e.printStackTrace();
        }

        return range;
    }

    /**
     * Same reflective pattern for the scroll offset, falling back to 0 on any exception.
     */
    private int getWebViewVerticalScrollOffset(WebView webView){
        int range =0;
        try{
            Method method = WebView.class.getDeclaredMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            range =(Integer)method.invoke(webView);
        }catch (Exception e){
            e.printStackTrace();
        }

        return range;
    }

    /**
     * Same reflective pattern for the visible extent, falling back to 0 on any exception.
     */
    private int getWebViewVerticalScrollExtent(WebView webView){
        int range =0;
        try{
            Method method = WebView.class.getDeclaredMethod("computeVerticalScrollExtent");
            method.setAccessible(true);
            range =(Integer)method.invoke(webView);
        }catch (Exception e){
            e.printStackTrace();
        }

        return range;
    }


}
