package com.cydetec.link.platform.web.gallary.interf;

/**
 * A picture group tag was tapped.
 */
public interface IGalleryTagListener {
    void onClickPosition(int position);
}
