/*
 * Adds public paging counters, all starting at zero, and an update-tag flag to BaseProtocol.
 */
package com.app.model.protocol;

public class YwBaseProtocol extends BaseProtocol {
   public int total_page=0;
   public int current_page=0;
   public int total_entries =0;
   public boolean need_update_tag;

}
