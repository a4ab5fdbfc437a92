package com.cydetec.recyclerview.interfaces;

/**
 * What DiffUtil asks of a model when an adapter replaces its list.
 */
public interface IDiffHelper<T> {

    boolean isItemTheSame(T other);

    boolean isContentTheSame(T other);
}
