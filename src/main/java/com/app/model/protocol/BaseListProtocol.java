/*
 * Adds paging fields to the base answer; total_entries has no setter, so only Gson fills it from
 * JSON.
 */
package com.app.model.protocol;

/**
 * An answer that is one page of a list.
 */
public class BaseListProtocol extends BaseProtocol {
    /**
     * Each counter stays 0 when the server omits its key.
     */
    private int current_page = 0;
    private int total_page = 0;
    private int per_page = 0;
    private int total_entries = 0;

    public int getCurrent_page() { return current_page; }

    public void setCurrent_page(int current_page) { this.current_page = current_page; }

    public int getTotal_page() { return total_page; }

    public void setTotal_page(int total_page) { this.total_page = total_page; }

    public int getPer_page() { return per_page; }

    public void setPer_page(int per_page) { this.per_page = per_page; }

    public int getTotal_entries() { return total_entries; }
}
