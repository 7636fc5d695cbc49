package com.app.yuewangame.talent.listener;

/**
 * Told which talent row's update button was tapped.
 */
public interface TalentItemListener {
    void onUpdateClick(int position);
}
