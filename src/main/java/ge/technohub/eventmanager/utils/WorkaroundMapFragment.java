/*
 * Wraps the map fragment's view with a transparent full-size overlay. The overlay sees each touch
 * before the map does. It reports presses and releases to the registered listener and still passes
 * every event on to the map. Callers must call setListener before the user touches the map,
 * because the overlay calls the listener directly.
 */
package ge.technohub.eventmanager.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that overlays a transparent layer reporting touch down and up events to a listener.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    /**
     * Shared by the inner wrapper, which reads it on every press and release.
     */
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);

        // The overlay is added after the map's own views, so it sits on top and receives touches
        // first.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        // Transparent, so the map stays visible beneath the overlay.
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public interface OnTouchListener {
        public abstract void onTouch();

    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP are reported, so a single tap calls onTouch twice;
            // moves and cancels are not reported.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // Passing the event to super lets the map underneath still handle pans and zooms.
            return super.dispatchTouchEvent(event);
        }
    }
}
