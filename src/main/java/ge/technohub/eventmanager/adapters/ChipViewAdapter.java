/*
 * Adapts the chip view library: every layout, background resource and colour hook returns 0, and
 * each laid-out chip's text1 label is made white.
 */
package ge.technohub.eventmanager.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class ChipViewAdapter extends com.plumillonforge.android.chipview.ChipViewAdapter {
    public ChipViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColor(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    @Override
    public void onLayout(View view, int position) {
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextColor(Color.WHITE);
    }
}
