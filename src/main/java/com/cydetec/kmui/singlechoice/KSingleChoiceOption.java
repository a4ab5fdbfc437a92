/*
 * Supplies an item's display text to the single-choice view, builder and dialog.
 */
package com.cydetec.kmui.singlechoice;

public interface KSingleChoiceOption {

    String getOptionValue();

}
