package com.cydetec.link.login.model;

/**
 * The IM official account configuration (im/account/config.json), stored as it comes.
 */
public class OfficialAccountConfigVo {
}
