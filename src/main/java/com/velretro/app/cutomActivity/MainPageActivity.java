package com.velretro.app.cutomActivity;

import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Base of the bottom-navigation pages, which finish themselves when they switch. Back, by key or
 * by the toolbar's home button, opens the page on top of the NAV stack through
 * checkCallerAndBack. A page opened without a NAV stack goes back as usual.
 */
public class MainPageActivity extends AppActivity {

	@Override
	public void onBackPressed() {
		if (getNav().length > 0)
			checkCallerAndBack();
		else
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return false;
		}

		return super.onOptionsItemSelected(item);
	}
}
