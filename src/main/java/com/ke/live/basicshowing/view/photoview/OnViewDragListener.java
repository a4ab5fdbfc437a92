package com.ke.live.basicshowing.view.photoview;

/**
 * @desc 拖拽图片
 */
public interface OnViewDragListener {
    /**
     * 拖拽图片
     *
     * @param dx x 方向移动距离
     * @param dy y 方向移动距离
     */
    void onDrag(float dx, float dy);
}
