package com.cydetec.link.house.event;

public class HouseRefreshCommentEvent {
}
