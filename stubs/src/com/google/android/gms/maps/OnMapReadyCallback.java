// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps draws nothing without Google Play
// services, a host these machines lack).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
