// Stand-in for Google Maps' SupportMapFragment (play-services-maps draws nothing without Google Play
// services, a host these machines lack). A Fragment whose view lists what its GoogleMap holds;
// getMapAsync hands that map to the callback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        map.setView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        map.setView(null);
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, even before the view exists, whereas Google Maps calls back once the
        // map is ready.
        callback.onMapReady(map);
    }
}
