/*
 * Lifecycle and request contract shared by the self presenters; execute runs one request described
 * by a creator, and setNext links presenters into a chain.
 */
package com.cydetec.link.platform.self.presenter;

import android.content.Intent;

import com.cydetec.link.platform.self.call.IHttpCallCreator;

public interface ISelfPresenter {

    void init();

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    <T> void execute(IHttpCallCreator<T> creator);

    void setNext(IModelPresenter presenter);

    IModelPresenter getNextPresenter();

    Object getTaskTag();

    void onDestroy();

}
