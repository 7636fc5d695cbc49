package com.app.model.protocol;

import com.app.model.protocol.bean.SignInPrizeB;

/** The answer to a sign-in or a make-up sign-in: the day, its prize and the new counts. */
public class SignSimpleInfoP extends BaseProtocol {
    private int day;
    private int missing_day;
    private int cumulative_sign_in_day;
    private SignInPrizeB sign_in_prize;
    private SignInPrizeB sign_in_cumulative_prize;

    public int getDay() {
        return day;
    }

    public int getMissing_day() {
        return missing_day;
    }

    public int getCumulative_sign_in_day() {
        return cumulative_sign_in_day;
    }

    public SignInPrizeB getSign_in_prize() {
        return sign_in_prize;
    }

    public SignInPrizeB getSign_in_cumulative_prize() {
        return sign_in_cumulative_prize;
    }
}
