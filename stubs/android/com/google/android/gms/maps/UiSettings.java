// Stand-in for Google Maps (a renderer, not rebuilt here): the map's controls, which draw nothing.
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Empty body: unlike Google Maps, no zoom buttons appear or disappear.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
