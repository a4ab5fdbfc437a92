/*
 * Holds the address of one image belonging to a community post.
 */
package com.cydetec.link.house.communitydynamic.bean;

public class DynamicImageUrlVo {
    public String imgUrl;
}
