package com.app.model.protocol.bean;

import java.io.Serializable;

/** A coin task: its name, the coins it gives, the platform a share task shares to, and whether it is done (1). */
public class SignInResultB implements Serializable {
    private int id;
    private String name;
    private int gold;
    private String platform;
    private int work_status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGold() {
        return gold;
    }

    public String getPlatform() {
        return platform;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }
}
