/*
 * Holds a ranking list of HiCoinsB users together with a current rank, a rank change and a display
 * text, on top of BaseListProtocol. Accessors only store and return values.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.HiCoinsB;

import java.util.List;

public class HiCoinsP extends BaseListProtocol {

    /**
     * current_rank : 3
     * changed_rank : 0
     * current_rank_text : 您周魅力值 99
     * users : [{"rank":1,"uid":100,"name":"","avatar":"http://www...png","gender":"n","popularity":10000}]
     */

    private int current_rank;
    /**
     * Stored as given and not derived from current_rank. The sample pairs current_rank 3 with
     * changed_rank 0.
     */
    private int changed_rank;
    private String current_rank_text;
    /**
     * Kept in the order supplied. The rank inside each entry is not checked against its position
     * in the list.
     */
    private List<HiCoinsB> users;

    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
    }

    public int getChanged_rank() {
        return changed_rank;
    }

    public void setChanged_rank(int changed_rank) {
        this.changed_rank = changed_rank;
    }

    public String getCurrent_rank_text() {
        return current_rank_text;
    }

    public void setCurrent_rank_text(String current_rank_text) {
        this.current_rank_text = current_rank_text;
    }

    public List<HiCoinsB> getUsers() {
        return users;
    }

    public void setUsers(List<HiCoinsB> users) {
        this.users = users;
    }
}
