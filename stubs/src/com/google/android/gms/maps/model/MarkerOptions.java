// Stand-in for Google Maps' MarkerOptions (play-services-maps needs Google Play services, a host
// these machines lack).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
