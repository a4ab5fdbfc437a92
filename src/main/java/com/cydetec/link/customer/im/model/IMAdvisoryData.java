/*
 * Serializable chat payload carrying a conversation id, a house card, the message list, a name,
 * the user and broker ids and a timeout string.
 */
package com.cydetec.link.customer.im.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;

public class IMAdvisoryData implements Serializable {

	private static final long serialVersionUID = 9114752146588171513L;

	public String conv_id;

	public HouseSourceListVo housecard;

	public List<IMAdivisoryListVo> messagelist;

	public String name;

	public String userId;

	public String timeout;

	public String brokerId;

	/**
	 * A non-static inner class, so each message keeps a reference to its enclosing IMAdvisoryData,
	 * which is serialized along with it.
	 */
	public class IMAdivisoryListVo implements Serializable {

		private static final long serialVersionUID = 5515166877586908471L;

		public long send_time;

		public String msg_payload;

		public String avatar;
	}

}
