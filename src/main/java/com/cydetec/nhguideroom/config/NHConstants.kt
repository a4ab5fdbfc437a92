/*
 * Groups the route schema strings, the plugin type names and the SOP module type names, and
 * provides a two-way mapping between plugin types and SOP types. The two map functions translate
 * only the "around" value, and any other value maps to null.
 */
package com.cydetec.nhguideroom.config

import com.cydetec.guideroom.basiclib.util.Safe

object NHConstants {

    object Schema {
        const val GUIDE_ROOM_SCHEMA = "lianjialive://nhguideroom/audience"

        const val FUNC_SHOW_CREATE_DIALOG = "lianjialive://nhguideroom/daikan/create"

        const val FUNC_SHOW_GUIDE_MSG_PROMPT_DIALOG = "lianjialive://nhguideroom/showMsgPromptDialog"
    }

    object PluginType {
        const val PLUGIN_TYPE_AROUND = "around"
        const val PLUGIN_TYPE_FRAME = "frameDecode"
        const val PLUGIN_TYPE_CALL = "call"

        fun mapSopType(pluginType: String?): String? {
            return when {
                // Null input, or input that Safe.String.isEmpty treats as empty, returns null
                // before any comparison. Frame decode and call plugin types also fall through to
                // null.
                pluginType == null || Safe.String.isEmpty(pluginType) -> null
                pluginType == PLUGIN_TYPE_AROUND -> SopMoudleType.TYPE_AROUND
                else -> null
            }
        }
    }

    object SopMoudleType {
        const val TYPE_SETUP = "setup"

        const val TYPE_FRAME = "frame"

        const val TYPE_SAND_TABLE = "sandtable"

        const val TYPE_AROUND = "around"

        const val TYPE_PHONE = "call"

        const val TYPE_VOICE = "voice"

        fun mapPluginType(sopType: String?): String? {
            // This is the inverse of mapSopType and covers the same single pair. Setup, frame,
            // sand table, call and voice all return null.
            return when (sopType) {
                TYPE_AROUND -> PluginType.PLUGIN_TYPE_AROUND
                else -> null
            }
        }
    }
}
