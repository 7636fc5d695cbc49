package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's CP matches: the partner and when the match was made.
 */
public class CpHistoriesP extends BaseListProtocol {
    private List<CpHistory> cp_histories;

    public List<CpHistory> getCp_histories() {
        return cp_histories;
    }

    public static class CpHistory implements Serializable {
        private UserSimpleB user;
        private String created_at;

        public UserSimpleB getUser() {
            return user;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
