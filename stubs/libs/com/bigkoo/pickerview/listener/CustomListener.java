// Stand-in for Android-PickerView 3.x (com.contrarywind:Android-PickerView, not served): called with the custom layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
