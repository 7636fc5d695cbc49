package com.app.model.protocol;

import java.util.List;

/**
 * The PKs of a room, a page at a time, newest first.
 */
public class PkHistoryP extends BaseListProtocol {
    private List<PkActionInfoP> pk_histories;

    public List<PkActionInfoP> getPk_histories() { return pk_histories; }

    public void setPk_histories(List<PkActionInfoP> pk_histories) { this.pk_histories = pk_histories; }
}
