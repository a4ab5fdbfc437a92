/*
 * Holds the weekly reading card payload: the current role, a list of index entries (code, name,
 * value), a link with its name, and an update time. All setters are private, so outside code can
 * only read these values.
 */
package com.cydetec.link.platform.main.model

class TuringWeeklyCardBean {
    /**
     * 当前角色
     */
    var currentRole: String? = null
        private set
    /**
     * 员工图灵每周轻阅读数据
     */
    var list: List<Index>? = null
        private set
    var url: String? = null
        private set
    var urlName: String? = null
        private set
    var updateTime: String? = null
        private set

    class Index {
        var indexCode: String? = null
            private set
        var indexName: String? = null
            private set
        var indexValue: String? = null
            private set
    }
}
