/*
 * Deprecated variant of DelegateInfoVo with the same fields plus a children list of
 * DelegateInfoVo, forming a two-level tree.
 */
package com.cydetec.link.platform.contract.model;

import java.util.ArrayList;

@Deprecated
public class DelegateVo {
    private static final String TAG = "DelegateVo";
    public int idDel;//委托人上传状态
    public String name;
    public String id;
    public String value;
    public String parentId;
    public String cityCode;
    public ArrayList<DelegateInfoVo> children;

}
