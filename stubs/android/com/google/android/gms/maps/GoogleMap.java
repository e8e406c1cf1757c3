// Stand-in for Google Maps (a renderer, not rebuilt here): draws nothing, keeps the markers and the last camera
// target that it is given so that a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Empty body: unlike Google Maps, padding shifts neither the camera centre nor the controls.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    /**
     * Only position and title are kept and nothing is drawn, unlike Google Maps, which renders the
     * marker with all its options.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // Just records the target, with no rendering.
        cameraTarget = update.target;
    }

    /**
     * Not part of Google Maps' GoogleMap; it lets a run read the recorded markers.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
