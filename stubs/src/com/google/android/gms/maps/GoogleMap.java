// Stand-in for Google Maps' GoogleMap (play-services-maps draws nothing without Google Play services,
// a host these machines lack). It keeps the markers and the camera it is given and writes them out in
// its fragment's view in place of map tiles.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera;
    private TextView view;

    public Marker addMarker(MarkerOptions options) {
        // A missing position is kept as null here, whereas Google Maps' addMarker throws
        // IllegalArgumentException when MarkerOptions has no position.
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        show();
    }

    void setView(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map");
        if (camera != null) {
            text.append(" at ").append(format(camera.target)).append(", zoom ").append(camera.zoom);
        }
        for (Marker marker : markers) {
            text.append("\nMarker ").append(format(marker.getPosition()));
        }
        view.setText(text);
    }

    private static String format(LatLng latLng) {
        return latLng.latitude + ", " + latLng.longitude;
    }
}
