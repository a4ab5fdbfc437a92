package com.ke.live.controller.entity;

import java.util.List;

/**
 * The documents uploaded for a room (BoardApi.getDocument).
 */
public class Document {
    public List<File> files;

    /**
     * One document: its pages as image URLs, or a video (fileType 2) whose first URL is the video.
     */
    public static class File {
        public String title;
        public int fileType;
        public List<String> img_urls;

        public boolean isVideoType() {
            return fileType == 2;
        }
    }
}
