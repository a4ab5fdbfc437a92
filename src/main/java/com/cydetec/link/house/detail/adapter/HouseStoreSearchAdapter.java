package com.cydetec.link.house.detail.adapter;

public class HouseStoreSearchAdapter {
}
