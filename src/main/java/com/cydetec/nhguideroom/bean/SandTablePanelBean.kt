/*
 * Sand table panel data holding an optional mutable list of details.
 */
package com.cydetec.nhguideroom.bean

class SandTablePanelBean(val details: MutableList<SurroundRoomData.Detail>?)
