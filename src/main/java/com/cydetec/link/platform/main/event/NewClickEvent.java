/*
 * Wraps the configuration item whose "new" state was clicked, exposed as a public field.
 */
package com.cydetec.link.platform.main.event;

import com.cydetec.alliance.common.model.ConfigItemVo;

public class NewClickEvent {
    public ConfigItemVo item;

    public NewClickEvent(ConfigItemVo item) {
        this.item = item;
    }
}
