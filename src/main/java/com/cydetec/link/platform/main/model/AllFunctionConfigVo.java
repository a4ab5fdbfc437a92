/*
 * Response model for the full function configuration: custom items, top-five items, and titled
 * groups that make up the full catalogue.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.ListVo;

import java.util.List;

public class AllFunctionConfigVo {
    /**
     * One titled group in the full catalogue; its items come from the inherited list type.
     */
    public static class ConfigItemListVo extends ListVo<ConfigItemVo> {
        public String title;
    }

    public List<ConfigItemVo> customResources;
    public List<ConfigItemVo> topFiveResources;
    public List<ConfigItemListVo> totalResources;
}
