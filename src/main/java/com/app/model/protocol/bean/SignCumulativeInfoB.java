/*
 * Holds five lists of SignInPrizeB, one per cumulative-day box, each exposed only through a getter
 * with no setter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/** The prizes of the boxes opened by 3, 7, 14, 21 and 30 cumulative sign-in days. */
public class SignCumulativeInfoB implements Serializable {
    /**
     * No setter or constructor assigns these lists, so a newly built object returns null from
     * every getter.
     */
    private List<SignInPrizeB> day3;
    private List<SignInPrizeB> day7;
    private List<SignInPrizeB> day14;
    private List<SignInPrizeB> day21;
    private List<SignInPrizeB> day30;

    public List<SignInPrizeB> getDay3() {
        return day3;
    }

    public List<SignInPrizeB> getDay7() {
        return day7;
    }

    public List<SignInPrizeB> getDay14() {
        return day14;
    }

    public List<SignInPrizeB> getDay21() {
        return day21;
    }

    public List<SignInPrizeB> getDay30() {
        return day30;
    }
}
