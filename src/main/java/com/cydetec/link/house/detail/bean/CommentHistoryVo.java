/*
 * Holds one entry of a listing review history as read by Gson: a status tag, a title, the label
 * and content pairs of the review, and two permission flags.
 */
package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.CustomerTag;

import java.util.List;

public class CommentHistoryVo {
	/**
	 * title : 房源点评流程-审批人
	 * status : {"text":"状态text","color":"状态color"}
	 * commentList : [{"title":"标签名称1","content":"标签内容1"},{"title":"标签名称2","content":"标签内容2"}]
	 * editPermission : false
	 * rejectPermission : false
	 */
	public CustomerTag status;
	public String title;
	/**
	 * On input Gson also accepts the key "commentInfo" for this list. On output it always writes
	 * "commentList".
	 */
	@SerializedName(value = "commentList",alternate = "commentInfo")
	public List<CommentInfo> commentList;
	public boolean editPermission;
	public boolean rejectPermission;

	/**
	 * One review label and its text.
	 */
	public static class CommentInfo{
		public String title;
		public String content;
	}
}
