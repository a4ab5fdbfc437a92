package com.cydetec.common.dialog;

/**
 * A row of a list dialog: the text it shows and the object it stands for.
 */
public class Value<K> {

    private String title;
    private K content;

    public Value(String title, K content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public K getContent() {
        return content;
    }

    public void setContent(K content) {
        this.content = content;
    }
}
