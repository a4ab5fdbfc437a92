package com.cydetec.imageselector.activity;

public class MediaActivity {
}
