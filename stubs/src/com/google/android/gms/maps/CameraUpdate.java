// Stand-in for Google Maps' CameraUpdate (play-services-maps needs Google Play services, a host these
// machines lack): the camera position a map is to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
