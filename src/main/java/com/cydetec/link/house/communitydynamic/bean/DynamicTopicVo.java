/*
 * A topic with a name and value, plus child topics held as plain name and value pairs.
 */
package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicTopicVo implements Serializable {
    public List<TopicPair> children;
    public String name;
    public String value;

    public static class TopicPair {
        public String name;
        public String value;
    }
}
