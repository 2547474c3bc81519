package com.velretro.app;

import android.os.Bundle;

import com.velretro.app.cutomActivity.AppActivity;

/**
 * Terms and conditions screen, opened from the top menu. Its text lives in the layout.
 */
public class TncPage extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnc_page);
        initHeader();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_tnc));
    }
}
