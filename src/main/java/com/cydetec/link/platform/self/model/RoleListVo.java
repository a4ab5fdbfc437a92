/*
 * Extends ListVo typed with RoleVo and adds a separate currentRole field.
 */
package com.cydetec.link.platform.self.model;

import com.cydetec.alliance.common.model.ListVo;

public class RoleListVo extends ListVo<RoleVo> {
    public RoleVo currentRole;
}
