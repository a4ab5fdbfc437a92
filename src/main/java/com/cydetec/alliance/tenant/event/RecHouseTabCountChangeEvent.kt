/*
 * Carries a list status and its recommend-count info, which is null when a page brought none.
 */
package com.cydetec.alliance.tenant.event

import com.cydetec.alliance.tenant.model.RecommendHouseNumVO

class RecHouseTabCountChangeEvent(val status: String, val numInfo: RecommendHouseNumVO?)
