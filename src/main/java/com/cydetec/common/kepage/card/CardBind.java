package com.cydetec.common.kepage.card;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Card 和 CardInfo 绑定关系注解
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface CardBind {

    /**
     * @return CardInfo Class
     */
    Class<?> value();
}
