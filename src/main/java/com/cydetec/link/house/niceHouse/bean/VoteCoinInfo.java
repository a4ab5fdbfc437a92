/*
 * Serializable pair of vote-coin counts, remainingCoin and hadVoteCoin, both set once by the
 * constructor.
 */
package com.cydetec.link.house.niceHouse.bean;

import java.io.Serializable;

public class VoteCoinInfo implements Serializable {
    public int remainingCoin;
    public int hadVoteCoin;

    public VoteCoinInfo(int remainingCoin, int hadVoteCoin) {
        this.remainingCoin = remainingCoin;
        this.hadVoteCoin = hadVoteCoin;
    }
}
