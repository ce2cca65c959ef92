// Stand-in for the Play services place picker screen that PlacePicker.IntentBuilder opens: a name,
// an address and the coordinates (prefilled from the last known location), and a Select button
// that returns RESULT_OK with the place. Back returns RESULT_CANCELED. Declared in the app's manifest.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Unlike the Play services place picker, which had the user choose a place on a map or from nearby
 * places, this screen takes a typed name, address and coordinates.
 */
public class PlacePickerActivity extends Activity {
    private EditText name, address, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a place");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        name = field(layout, "Name", InputType.TYPE_CLASS_TEXT);
        address = field(layout, "Address", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(layout, "Latitude", number);
        longitude = field(layout, "Longitude", number);
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        layout.addView(select);
        setContentView(layout);

        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null && latitude.getText().length() == 0 && longitude.getText().length() == 0) {
                    latitude.setText(String.valueOf(location.getLatitude()));
                    longitude.setText(String.valueOf(location.getLongitude()));
                }
            }
        });
    }

    private EditText field(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        layout.addView(editText);
        return editText;
    }

    private void select() {
        double lat, lng;
        try {
            lat = Double.parseDouble(latitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            latitude.setError("Enter a latitude");
            return;
        }
        try {
            lng = Double.parseDouble(longitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            longitude.setError("Enter a longitude");
            return;
        }
        if (lat < -90 || lat > 90) {
            latitude.setError("Between -90 and 90");
            return;
        }
        if (lng < -180 || lng > 180) {
            longitude.setError("Between -180 and 180");
            return;
        }
        Intent result = new Intent();
        result.putExtra(PlacePicker.EXTRA_NAME, name.getText().toString().trim());
        result.putExtra(PlacePicker.EXTRA_ADDRESS, address.getText().toString().trim());
        result.putExtra(PlacePicker.EXTRA_LATITUDE, lat);
        result.putExtra(PlacePicker.EXTRA_LONGITUDE, lng);
        setResult(RESULT_OK, result);
        finish();
    }
}
