package com.cydetec.common.kepage.commonpage;

import com.cydetec.common.kepage.card.CardInfo;

/**
 * &#x9891;&#x9053;&#x9875;&#x9876;&#x90e8;&#x53ca;&#x5e95;&#x90e8;&#x5361;&#x7247;&#x64cd;&#x4f5c;&#x63a5;&#x53e3;
 */
public interface ITopBottomView {

    /**
     * &#x6dfb;&#x52a0;&#x9891;&#x9053;&#x9876;&#x90e8;&#x5361;&#x7247;
     */
    void addTopCard(CardInfo cardInfo);

    /**
     * &#x79fb;&#x9664;&#x9891;&#x9053;&#x9876;&#x90e8;&#x5361;&#x7247;
     */
    void removeTopCard(CardInfo cardInfo);

    /**
     * &#x6dfb;&#x52a0;&#x9891;&#x9053;&#x5e95;&#x90e8;&#x5361;&#x7247;
     */
    void addBottomCard(CardInfo cardInfo);

    /**
     * &#x79fb;&#x9664;&#x9891;&#x9053;&#x5e95;&#x90e8;&#x5361;&#x7247;
     */
    void removeBottomCard(CardInfo cardInfo);

}
