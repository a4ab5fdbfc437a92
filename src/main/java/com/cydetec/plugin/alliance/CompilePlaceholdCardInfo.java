package com.cydetec.plugin.alliance;

import com.cydetec.common.kepage.card.CardInfo;

/**
 * Data of the placeholder card (type "CompilePlaceholdCardInfo_Type"): a card that a page lists
 * to keep a slot but that shows nothing.
 */
public class CompilePlaceholdCardInfo extends CardInfo {
}
