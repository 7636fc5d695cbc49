package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Bullet messages: the stream (barrages) or the one just sent (barrage); is_next_free is 1 while
 * the next one costs nothing.
 */
public class BarragesP extends BaseProtocol {
    private List<BarragesB> barrages;
    private BarragesB barrage;
    private int is_next_free;
    /** The recharge page, sent with the failure for lack of diamonds (error_code -2). */
    private String pay_url;

    public List<BarragesB> getBarrages() {
        return barrages;
    }

    public BarragesB getBarrage() {
        return barrage;
    }

    public int getIs_next_free() {
        return is_next_free;
    }

    @Override
    public String getPay_url() {
        return pay_url;
    }
}
