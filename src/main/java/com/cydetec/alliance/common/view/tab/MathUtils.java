package com.cydetec.alliance.common.view.tab;

class MathUtils {

    /**
     * Clamps amt into [low, high]; with low > high the result is low for values below low and high
     * otherwise, so callers pass low <= high.
     */
    static float constrain(float amt, float low, float high) {
        return (amt < low) ? low : ((amt > high) ? high : amt);
    }

    /**
     * Constrain a value to not exceed a maximum and minimum value.
     */
    static int constrain(int amt, int low, int high) {
        return (amt < low) ? low : ((amt > high) ? high : amt);
    }

}
