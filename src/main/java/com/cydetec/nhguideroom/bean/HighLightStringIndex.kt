/*
 * One keyword range whose start and end are nullable strings.
 */
package com.cydetec.nhguideroom.bean

data class HighLightStringIndex(var start: String?, var end: String?) {}
