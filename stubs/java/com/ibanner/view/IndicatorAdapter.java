// Stand-in for the com.ibanner Banner: makes the page indicators and marks the selected one.
package com.ibanner.view;

import android.view.View;
import android.view.ViewGroup;

public interface IndicatorAdapter {
    View getIndicatorView(int position, ViewGroup parent);

    void onIndicatorSelected(int position, View select, View lastSelect);
}
