/*
 * Describes a review form being edited: the form title and its word limits, status, an approval
 * flag, selection bounds, a creation time and the per-type entries in typesList. The class also
 * extends ListVo, typed with the same TypeListItem.
 */
package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;
import java.util.List;

public class HouseCommentEditVo extends ListVo<HouseCommentEditVo.TypeListItem> implements Serializable {
    /**
     * Fixed serialization version; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -75917053754077815L;
    public String	commentTitle;
    public long	id;
	public String commentStatus;
	public String titleStatus;
    public int	titleMinWordCount;
    public int	titleMaxWordCount;
    public String commentPostil;
	public String housedelCode;
	public boolean	needApproval;
	public int	minSelectNum;
	public int	maxSelectNum;
	public long	createTime;
    public List<TypeListItem> typesList;

    
    /**
     * One review type, with its own content, status, word limits, a required flag and a hint text.
     */
    public static class TypeListItem {
		public String	code;
        public String	name;
        public String commentStatus;
        public String commentContent;
        public int	minWordCount;
        public int	maxWordCount;
        public boolean	necessary;
        public String reminder;
    }

    /**
     * Carries a check result for one item: the item code, a message and the content that was
     * checked.
     */
    public static class ItemValidateVo {
        public String code;
        public String	msg;
        public String content;
    }
}
