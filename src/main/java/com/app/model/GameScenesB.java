package com.app.model;

/**
 * A ground of games (the diamond ground): its name and line, and what a game there costs (fee, in
 * pay_type "diamond" or "gold") and wins (reward).
 */
public class GameScenesB {
    private String name;
    private String desc;
    private String pay_type;
    private int fee;
    private int reward;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPay_type() {
        return pay_type;
    }

    public int getFee() {
        return fee;
    }

    public int getReward() {
        return reward;
    }
}
