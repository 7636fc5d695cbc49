package base.core.pay;

import com.app.model.form.PayForm;
import com.app.util.LogUtil;

/**
 * Pays through the third-party payment channel. This build carries no payment SDK, so every
 * payment is answered as unpaid: pay never succeeds.
 */
public class PayManager {
    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** @return whether the payment went through; always false (unpaid). */
    public boolean pay(PayForm form) {
        LogUtil.d("PayManager", "no payment channel: the order stays unpaid");
        return false;
    }
}
