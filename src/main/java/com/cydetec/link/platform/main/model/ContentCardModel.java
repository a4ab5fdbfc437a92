/*
 * Read-only view over one content card's data, used to build a tabbed card. Each getter checks for
 * missing data first, so an absent card or tab list gives an empty result instead of throwing. Tab
 * lookups by position read the same tag list in order, so titles, labels and action links stay
 * aligned by index.
 */
package com.cydetec.link.platform.main.model;

import android.text.TextUtils;

import com.cydetec.link.platform.main.contract.ContentCardContract;

import java.util.ArrayList;
import java.util.List;

public class ContentCardModel<T> implements ContentCardContract.IModel {
    private ContentCardTabListVo<ContentCardTabVo<ContentCardVo>> mInfo;

    /**
     * The cast is checked against the raw ContentCardTabListVo type, so a non-null argument of any
     * other class throws ClassCastException here, while null is accepted and makes the card count
     * as empty.
     */
    public ContentCardModel(T info) {
        mInfo= (ContentCardTabListVo<ContentCardTabVo<ContentCardVo>>) info;
    }

    @Override
    public boolean isEmpty() {
        // A card with a tag list of size zero is also empty, even if it has a title or action
        // link.
        return mInfo==null||mInfo.tagList==null||mInfo.tagList.isEmpty();
    }

    @Override
    public String getCardTitle() {
        // Only a missing card gives ""; a present card with no title still returns null.
        return mInfo==null?"":mInfo.title;
    }

    @Override
    public String getCardTitleRightText() {
        return mInfo==null?"":mInfo.actionName;
    }

    @Override
    public String getCardTitleRightActionUrl() {
        return mInfo==null?"":mInfo.actionUrl;
    }

    @Override
    public int getTabCount() {
        if(mInfo==null||mInfo.tagList==null){
            return 0;
        }
        return mInfo.tagList.size();
    }

    @Override
    public List<String> getTabTextList() {
        // One label per tab, in the same order as the tabs, so that index positions stay aligned.
        // A missing tab or title becomes "".
        List<String> labelList=new ArrayList<>();
        if(mInfo!=null&&mInfo.tagList!=null){
            for (ContentCardTabVo<ContentCardVo> vo:
                    mInfo.tagList) {
                if(vo!=null&&!TextUtils.isEmpty(vo.title)){
                    labelList.add(vo.title);
                }else {
                    labelList.add("");
                }
            }
        }
        return labelList;
    }

    @Override
    public List<ContentCardTabVo<ContentCardVo>> getTabInfoList() {
        if(mInfo==null){
            return null;
        }
        // Returns the model's own list rather than a copy, so changes to it show up in the model.
        return mInfo.tagList;
    }

    @Override
    public String getActionUrl(int position) {
        if(mInfo==null||mInfo.tagList==null){
            return null;
        }
        // A position outside 0..size-1 throws IndexOutOfBoundsException; only a null card, a null
        // list or a null entry gives null.
        ContentCardTabVo<ContentCardVo> vo = mInfo.tagList.get(position);
        if(vo==null){
            return null;
        }
        return vo.actionUrl;
    }

    @Override
    public String getActionText(int position) {
        if(mInfo==null||mInfo.tagList==null){
            return null;
        }
        ContentCardTabVo<ContentCardVo> vo = mInfo.tagList.get(position);
        if(vo==null){
            return null;
        }
        return vo.actionName;
    }

    @Override
    public String getTabLabel(int position) {
        if(mInfo==null||mInfo.tagList==null){
            return "";
        }
        // Like the other lookups, a null tab entry gives no label.
        ContentCardTabVo<ContentCardVo> vo = mInfo.tagList.get(position);
        // The label comes from the tab's type field, not its title.
        return vo==null?"":vo.type;
    }

}
