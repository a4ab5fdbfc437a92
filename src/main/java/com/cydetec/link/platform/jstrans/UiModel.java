/*
 * Data holder of numbered text, image and button slots with public fields and no methods, so every
 * slot starts null until assigned.
 */
package com.cydetec.link.platform.jstrans;

public class UiModel {
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;

    public String image1;
    public String image2;
    public String image3;
    public String image4;
    public String image5;
    public Buttoner button1;
    public Buttoner button2;
    public Buttoner button3;
    public Buttoner button4;
    public Buttoner button5;

    public String text10;
    public String text6;
    public String text7;
    public String text8;
    public String text9;
    /**
     * Each button slot bundles an action string with its label text and image.
     */
    public static class Buttoner{
       // action 的有 tel协议，打开h5
        public String action;
        public String text;
        public String image;

    }
}
