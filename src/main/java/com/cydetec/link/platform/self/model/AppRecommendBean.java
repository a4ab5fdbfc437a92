/*
 * Holds one recommendation entry as int values plus an optional invite URL and QR bitmap; the
 * constructor used decides whether the entry is an invite.
 */
package com.cydetec.link.platform.self.model;

import android.graphics.Bitmap;

public class AppRecommendBean {
	public int icon;
	public int name;
	public int version;
	public int system;
	public int introduce;
	public int qrCode;
	public boolean isInvite;
	public String inviteUrl;
	/**
	 * Neither constructor sets this, so it stays null until assigned.
	 */
	public Bitmap qrCodeBm;

	/**
	 * Marks the entry as an invite and keeps the given URL.
	 */
	public AppRecommendBean(int name,
							int version,
							int system,
							int introduce,
							int icon,
							int qrCode,
							String inviteUrl) {
		this.name = name;
		this.version = version;
		this.system = system;
		this.introduce = introduce;
		this.qrCode = qrCode;
		this.icon = icon;
		this.isInvite = true;
		this.inviteUrl = inviteUrl;
	}

    /**
     * Marks the entry as not an invite and sets inviteUrl to an empty string rather than null.
     */
    public AppRecommendBean(int name,
                            int version,
                            int system,
                            int introduce,
                            int icon,
                            int qrCode) {
        this.name = name;
        this.version = version;
        this.system = system;
        this.introduce = introduce;
        this.qrCode = qrCode;
        this.icon = icon;
        this.isInvite = false;
        this.inviteUrl = "";
    }
}
