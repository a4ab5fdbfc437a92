package com.cydetec.link.platform.main.model;

public class Box {
}
