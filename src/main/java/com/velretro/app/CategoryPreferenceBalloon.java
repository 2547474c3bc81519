/*
 * Shows one checkable balloon per category fetched from the server, then saves the checked ones
 * with the city passed in. The city is decoded from the CITY_PREF JSON extra in onCreate, and
 * loadCategories fills categories and balloons in the same order. onClick pairs the two lists by
 * index to collect the checked categories, caches a UserPref with them and the single city, clears
 * the first-launch flag and restarts at HomePage.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.eoAbstract.UserPrefManager;
import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.UserPref;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.BalloonView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First-launch category picker, step two after the city. The chosen categories and city are
 * stored as the UserPref that HomePage builds its feeds from, and the first launch is over.
 */
public class CategoryPreferenceBalloon extends AppActivity implements View.OnClickListener {

    private String TAG = CategoryPreferenceBalloon.class.getSimpleName();
    private LinearLayout categoriesArea;
    private Button submitBtn;
    private CityData city;
    /**
     * Both lists start empty, so a tap before the categories arrive saves an empty category
     * selection.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<BalloonView> balloons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_preference_balloon);
        // The city arrives as JSON and is decoded with the inherited Gson; it becomes the only
        // city in the saved UserPref.
        city = gson.fromJson(getIntent().getStringExtra(String.valueOf(ExtraDataField.CITY_PREF)), CityData.class);

        categoriesArea = (LinearLayout) findViewById(R.id.categoriesArea);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        loadCategories();
    }

    private void loadCategories() {
        ClickEOAPIService clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        clickEOAPIService.getAllPreferences(getClientKey()).enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                if (response.isSuccessful()) {
                    // The response body replaces the list, and the loop appends a balloon per
                    // entry, keeping indexes aligned.
                    categories = response.body();
                    // balloons.get(i) shows categories.get(i).
                    for (Category category : categories) {
                        BalloonView balloon = new BalloonView(CategoryPreferenceBalloon.this);
                        balloon.getCheckbox().setText(category.getName());
                        balloons.add(balloon);
                        categoriesArea.addView(balloon);
                    }
                } else {
                    // A failed fetch is only logged; the page stays without balloons, and
                    // submitting saves no categories.
                    Log.e(TAG, "Error fetch categories");
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        ArrayList<Category> selected = new ArrayList<>();
        // Index i of balloons maps to index i of categories, e.g. checking the third balloon adds
        // categories.get(2).
        for (int i = 0; i < balloons.size(); i++) {
            if (balloons.get(i).getCheckbox().isChecked())
                selected.add(categories.get(i));
        }
        ArrayList<CityData> cities = new ArrayList<>();
        cities.add(city);

        UserPref userPref = new UserPref();
        userPref.setCategories(selected);
        userPref.setCities(cities);
        // The preference is written to the cache before the first-launch flag changes.
        putCacheData(userPref);
        // Without this CityPreference would ask again at every launch.
        new UserPrefManager(this).setFirstTimeLaunch(false);

        // CityPreference is still under this page; HomePage starts a fresh task instead.
        Intent intent = new Intent(this, HomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
