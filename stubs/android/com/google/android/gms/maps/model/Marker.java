// Stand-in for Google Maps (a renderer, not rebuilt here): a marker on the map, which draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    /**
     * Public here; in Google Maps, markers come only from GoogleMap.addMarker.
     */
    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    /**
     * Only sets a flag that isInfoWindowShown reports; no info window is drawn.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
