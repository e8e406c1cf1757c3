// Stand-in for the ChipView library's adapter base: only the members that the app's ChipViewAdapter overrides.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.view.View;

public abstract class ChipViewAdapter {
    public ChipViewAdapter(Context context) {
    }

    public abstract int getLayoutRes(int position);

    public abstract int getBackgroundRes(int position);

    public abstract int getBackgroundColor(int position);

    public abstract int getBackgroundColorSelected(int position);

    public abstract void onLayout(View view, int position);
}
