package com.cydetec.link.house.map.locate;

/**
 * The locating service that LjLocationService keeps for the map screens (held only; the map
 * locates through LJMapView's own LocationClient).
 */
public class LocationService {
}
