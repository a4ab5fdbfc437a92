/*
 * Extends demand info with detail fields and turns two integer codes into boolean checks. The
 * platform codes are named by the nested Platform constants.
 */
package com.cydetec.alliance.tenant.model

class SquareDemandDetailInfoVo : DemandInfoVo() {
    var totalRecNum: String? = null
    var countDown: String? = null
    var userPrompt: String? = null
    var realPhone: String? = null
    var demandPhone: String? = null
    var delegateScheme: String? = null
    var recordable: Boolean = false
    var recommendValidCode : Int? = null
    var recommendValidReason: String? = null
    var platformType: Int? = 0
    var demandValid: Int? = 0

    /**
     * True only when platformType is 1, matching PLATFORM_KE. Null or any other value gives false.
     */
    fun isKePlatform() : Boolean{
        return platformType == 1;
    }

    /**
     * The literal 2 matches Platform.PLATFORM_CYDETEC.
     */
    fun isCydetecPlatform() : Boolean{
        return platformType == 2;
    }

    /**
     * Only 1 counts as valid, so the default 0, null or any other code gives false.
     */
    fun isDemandValid() : Boolean{
        return demandValid == 1;
    }

    class Platform{
        companion object{
            const val PLATFORM_KE : Int = 1 //约/代客 平台
            const val PLATFORM_CYDETEC: Int = 2 //官方平台
        }
    }
}
