/*
 * Describes one role with its permission role, company and branch codes and names; equals and
 * hashCode both use all eight fields, so two instances compare by value.
 */
package com.cydetec.link.platform.self.model;

import java.util.Objects;

public class RoleVo {
    public String optionKey;     // 角色编码
    public String optionValue;   // 角色名称
    public String vrKey;         // 权限角色编码
    public String vrName;        // 权限角色名称
    public String companyCode;   // 公司编码
    public String companyName;   // 公司名称
    public String orgCode;       // 分公司编码
    public String orgName;       // 分公司名称

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof RoleVo)) return false;
        RoleVo roleVo = (RoleVo) o;
        // True only when every one of the eight fields matches under null-safe Objects.equals; two
        // roles with all fields null are equal, and the negated OR is the same as ANDing the eight
        // matches.
        return !(!Objects.equals(this.optionKey, roleVo.optionKey) ||
                !Objects.equals(this.optionValue, roleVo.optionValue) ||
                !Objects.equals(this.vrKey, roleVo.vrKey) ||
                !Objects.equals(this.vrName, roleVo.vrName) ||
                !Objects.equals(this.companyCode, roleVo.companyCode) ||
                !Objects.equals(this.companyName, roleVo.companyName) ||
                !Objects.equals(this.orgCode, roleVo.orgCode) ||
                !Objects.equals(this.orgName, roleVo.orgName));
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal roles always get equal
        // hashes.
        return java.util.Objects.hash(optionKey, optionValue, vrKey, vrName, companyCode, companyName, orgCode, orgName);
    }
}
