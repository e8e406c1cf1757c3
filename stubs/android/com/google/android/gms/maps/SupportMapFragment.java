// Stand-in for Google Maps (a renderer, not rebuilt here): a support fragment whose view is an empty FrameLayout and
// whose one GoogleMap records what it is given. getMapAsync hands that map on later, on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // An empty FrameLayout, unlike Google Maps' fragment, whose view holds the rendered map.
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Posted to the main looper, so the map arrives only when that looper runs, which in tests
        // means when it is idled, as TestApi.waitFor does.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
