/*
 * Hosts MyCpFragment under the title 我的情侣, with a back icon that finishes the activity.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.MyCpFragment;
import com.sohu.nuannuan.R;

/**
 * 我的情侣
 */
public class MyCpActivity extends YWBaseActivity
{
                  @Override protected void onCreateContent(Bundle savedInstanceState)
                  {
                                    setContentView(R.layout.activity_roomnearby);
                                    // The fragment is placed before super.onCreateContent runs;
                                    // commitAllowingStateLoss lets the commit go through even
                                    // after state has been saved, at the cost of the change
                                    // possibly being lost on restore.
                                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_roomnearby, new MyCpFragment()).commitAllowingStateLoss();
                                    super.onCreateContent(savedInstanceState);
                                    setTitle("我的情侣");
                                    setLeftPic(R.drawable.icon_back_black,new View.OnClickListener(){
                                                      @Override public void onClick(View view)
                                                      {
                                                                        finish();
                                                      }
                                    });
                  }
}
