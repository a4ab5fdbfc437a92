package com.cydetec.photocollection;

public enum PageName {
    CameraPage, AlbumPage, SortPage
}
