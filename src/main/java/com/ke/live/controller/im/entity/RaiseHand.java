package com.ke.live.controller.im.entity;

/**
 * A viewer raised (1) or lowered (0) the hand; handUpCount is how many hands are up.
 */
public class RaiseHand {
    public int raiseOrNot;
    public int handUpCount;
}
