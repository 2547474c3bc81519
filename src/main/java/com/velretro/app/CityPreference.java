/*
 * First-launch screen for choosing a city. If the preference manager says this is not the first
 * launch, it goes straight to HomePage; otherwise it loads the city list asynchronously. The
 * button opens a dialog built from the current list, and confirming a selection sends that city as
 * JSON to CategoryPreferenceBalloon.
 */
package com.velretro.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.velretro.app.adapter.CityAdapter;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.eoAbstract.UserPrefManager;
import com.velretro.app.model.CityData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityPreference extends AppActivity implements View.OnClickListener {

    private String TAG = CityPreference.class.getSimpleName();
    private Button selectCity;
    private ClickEOAPIService clickEOAPIService;
    private ArrayList<CityData> selectedCities = new ArrayList<>();
    /**
     * Replaced as a whole by the response body; until the response arrives it is empty, so the
     * dialog lists nothing.
     */
    private ArrayList<CityData> cities = new ArrayList<>();
    private ArrayList<CheckBox> citiesChx = new ArrayList<>();
    private UserPrefManager userPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_preference);
        userPrefManager = new UserPrefManager(this);
        if (!userPrefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            finish();
        }

        selectCity = (Button) findViewById(R.id.selectCity);
        selectCity.setOnClickListener(this);
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        loadCities();
    }

    private void loadCities() {
        clickEOAPIService.getCities(getClientKey()).enqueue(new Callback<ArrayList<CityData>>() {
            @Override
            public void onResponse(Call<ArrayList<CityData>> call, Response<ArrayList<CityData>> response) {
                if (response.isSuccessful()) {
                    cities = response.body();
                } else {
                    Log.e(TAG, "Error fetch cities" );
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CityData>> call, Throwable e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    private void launchHomeScreen() {
        // Records that the first launch is over before HomePage opens.
        userPrefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(CityPreference.this, HomePage.class));
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A new adapter is built from the current list on every click, so a click made after the
        // response arrives shows the loaded cities.
        final CityAdapter arrayAdapter = new CityAdapter(this, cities);

        // setAdapter below replaces this adapter and click listener; the single-choice mode and
        // the initial checked position of 1 set here are kept.
        builder.setSingleChoiceItems(arrayAdapter, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any position outside 0..size-1, including any position when the list is empty,
                // opens nothing.
                int pos = arrayAdapter.getSelected();
                if ((pos >= 0) && (pos < cities.size())) {
                    Intent intent = new Intent(CityPreference.this, CategoryPreferenceBalloon.class);
                    // The chosen city is sent as JSON through the inherited gson, under the string
                    // form of ExtraDataField.CITY_PREF.
                    intent.putExtra(String.valueOf(ExtraDataField.CITY_PREF), gson.toJson(cities.get(pos)));
                    startActivity(intent);
                }

            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records the tapped row in the adapter and redraws it, so getSelected returns it
                // when Select is pressed.
                arrayAdapter.setSelected(which);
                arrayAdapter.notifyDataSetChanged();
            }
        });

        builder.show();
    }
}
