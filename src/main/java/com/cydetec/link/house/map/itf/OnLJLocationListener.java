/*
 * Receives a location as the common Coordinate model.
 */
package com.cydetec.link.house.map.itf;

import com.cydetec.alliance.common.model.house.Coordinate;

/**
 * 位置回调
 */
public interface OnLJLocationListener {
	void onReceiveLocation(Coordinate coordinate);
}
