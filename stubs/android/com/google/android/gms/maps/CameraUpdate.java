// Stand-in for Google Maps (a renderer, not rebuilt here): where the camera is to look.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * Only the target is held; unlike Google Maps, the update carries no zoom.
     */
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
