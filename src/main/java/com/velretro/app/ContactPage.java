/*
 * Shows the contact screen with its header title and loads the banner image into the banner view
 * with Glide, using a URL kept as a string resource.
 */
package com.velretro.app;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.widget.BannerView;

public class ContactPage extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_page);
        initHeader();

        BannerView bannerView = (BannerView) findViewById(R.id.contactBanner);
        Glide.with(this).load(getResources().getString(R.string.banner_url)).into(bannerView.getImageViewArea());
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // Sets the header text on the top bar prepared by the base initHeader.
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_contact));
    }
}
