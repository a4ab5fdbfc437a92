package com.cydetec.link.house.map.locate;

public class LocationService {
}
