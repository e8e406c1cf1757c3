// Stand-in for the SparkButton library's animated heart: a plain toggle around an ImageView with id ivImage,
// shown in one solid colour when checked and another when not. A click toggles it and tells the listener.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SparkButton extends FrameLayout {
    private static final int CHECKED_COLOR = Color.rgb(229, 57, 53);
    private static final int UNCHECKED_COLOR = Color.rgb(189, 189, 189);

    private final ImageView imageView;
    private boolean checked;
    private SparkEventListener listener;

    /**
     * Only FrameLayout reads the attributes; the library's SparkButton also takes its images and
     * colours from them.
     */
    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setId(R.id.ivImage);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setChecked(false);
        // A click always toggles and then reports the new state to the listener; no animation
        // plays, unlike the library's button.
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null) {
                listener.onEvent(imageView, checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // A solid background colour stands in for the library's active and inactive images.
        imageView.setBackgroundColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }
}
