package com.cydetec.common.kepage.card;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个是 APT 的注解
 * <p>
 * CardInfo 与 Card 绑定
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface CardInfoBind {

    // Type string to bind the annotated CardInfo to.
    String value();

}
