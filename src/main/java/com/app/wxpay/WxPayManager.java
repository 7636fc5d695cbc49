package com.app.wxpay;

import com.app.model.form.PayForm;
import com.app.util.LogUtil;

/**
 * Pays through WeChat Pay. This build carries no WeChat SDK, so every payment is answered as
 * unpaid: pay never succeeds.
 */
public class WxPayManager {
    private static WxPayManager instance;

    public static synchronized WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    /** @return whether the payment went through; always false (unpaid). */
    public boolean pay(PayForm form) {
        LogUtil.d("WxPayManager", "no WeChat Pay: the order stays unpaid");
        return false;
    }
}
