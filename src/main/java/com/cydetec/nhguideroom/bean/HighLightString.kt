/*
 * Text paired with an optional list of keyword index ranges.
 */
package com.cydetec.nhguideroom.bean

data class HighLightString(var text: String?, var keywords: List<HighLightStringIndex>?) {}
