/*
 * Groups two nullable lists of location tags. Area tags are keyed by a string id and
 * residential-block tags by a numeric id, and both take a display name from a shared open base
 * class.
 */
package com.cydetec.alliance.tenant.model

class LocationFavorInfoVo {

    var locationInfos: ArrayList<AreaTagVo>? = null
    var resblockInfos: ArrayList<ResblockTagVo>? = null

    open class LocationTag {
        var infoName: String? = null
    }

    class AreaTagVo : LocationTag() {
        var locationId: String? = null
    }


    class ResblockTagVo : LocationTag() {
        var resblockId: Long? = null

        /**
         * Requires the exact same class plus matching resblockId and infoName. hashCode uses
         * resblockId alone, which stays consistent because equal tags share that id.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if(other == null || javaClass != other.javaClass) return false

            other as ResblockTagVo

            if (resblockId != other.resblockId) return false
            if (infoName != other.infoName) return false

            return true
        }

        override fun hashCode(): Int {
            return resblockId?.hashCode() ?: 0
        }
    }

}
