package com.cydetec.link.house.map.view.paint;

public class MapPaintView {
}
