/*
 * Base activity that the app's screens extend, holding the shared session, navigation and top-bar
 * logic. onCreate sets up the Reservoir disk cache, the Google sign-in client and Toasty colours.
 * onStart then derives isLogin and isPanitia from the cached member data, the Google account and
 * the token, and passes the account to the updateUI hook. The session is one CacheData object
 * stored under the Reservoir key "cache_common", and every setter reads it, changes one field and
 * writes it back. Navigation history travels between activities as a String[] extra under
 * ExtraDataField.NAV: forward moves append this page's class name, and back moves drop the last
 * entry and open the page it names.
 */
package com.velretro.app.cutomActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.anupcowkur.reservoir.Reservoir;
import com.velretro.app.AboutPage;
import com.velretro.app.CertificatePage;
import com.velretro.app.ContactPage;
import com.velretro.app.HomePage;
import com.velretro.app.Login;
import com.velretro.app.Loves;
import com.velretro.app.R;
import com.velretro.app.ScanBarcode;
import com.velretro.app.TncPage;
import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.Navigation;
import com.velretro.app.Utils.SizeConverter;
import com.velretro.app.Utils.ThemedSnackbar;
import com.velretro.app.Utils.TypefaceUtil;
import com.velretro.app.constants.Constants;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.face.EoView;
import com.velretro.app.model.CacheData;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.UserPref;
import com.velretro.app.widget.TopBarView;
import com.velretro.app.widget.TopMenuDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives three callbacks: the top bar's menu button, a TopMenuDialog item, and the dialog's
 * close button.
 */
public class AppActivity extends AppCompatActivity
		implements EoView.OnClickMenuButtonTopBar, EoView.OnClickTopMenu, EoView.OnClickCloseTopMenu {

	/* Init Variable */
	private static final String TAG = "VelreTro";

	/* Custom View */
	protected TopBarView topBarView;
	protected LinearLayout topBar;
	protected BottomNavigationView navigation;
	protected TopMenuDialog topMenuDialog;
	protected Gson gson = new Gson();
	protected Snackbar snackbar;

	/* Login Google */
	protected GoogleSignInClient mGoogleSignInClient;
	/**
	 * Passed to startActivityForResult in signInWithGoogle and matched in onActivityResult to pick
	 * out the sign-in result.
	 */
	protected static final int RC_SIGN_IN = 9002;
	protected GoogleSignInOptions gso;

	/* Init state */
	protected boolean isLogin;
	/**
	 * Passed to TopMenuDialog so the menu can differ for panitia members; set from
	 * MemberData.isPanitia in onStart.
	 */
	protected boolean isPanitia;

	/* Attribute */
	private String currentPage;
	/**
	 * Refreshed in onStart from the last signed-in account; null when no Google account is signed
	 * in.
	 */
	@Nullable
	protected GoogleSignInAccount googleAccount;
	protected Handler mHandler;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Must run before any cache method below, since they all go through Reservoir; a
			// failure here is only logged.
			Reservoir.init(this, 2048);
		} catch (IOException e) {
			Log.e("ERROR", "Error initialize Reservoir");
		}

		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Quicksand-Regular.ttf");

		// Configure sign-in to request the user's ID, email address, and basic profile. ID and
		// basic profile are included in DEFAULT_SIGN_IN.
		gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getResources().getString(R.string.server_client_id))
				.requestEmail()
				.build();

		// Starts false on each creation so it only becomes true once onStart has confirmed a
		// login.
		isPanitia = false;

		mHandler = new Handler();
		// The runnable re-posts itself every 500 ms on the main thread and does no other work; it
		// keeps cycling until onDestroy clears the handler's queue.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mHandler.postDelayed(this, 500);
			}
		});

		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

		// The runtime subclass's simple name, e.g. "AboutPage" for an AboutPage instance;
		// getNextNavigation appends this string to the history.
		currentPage = getClass().getSimpleName();

		initToastyConfig();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Check for existing Google Sign In account, if the user is already signed in
		// the GoogleSignInAccount will be non-null.
		googleAccount = GoogleSignIn.getLastSignedInAccount(this);

		// Login counts as established in two ways, a Google account or a stored server token, and
		// cached member data is required in both.
		if (googleAccount != null && getMemberData() != null)
			isLogin = true;

		if (getxToken() != null && getMemberData() != null)
			isLogin = true;

		// isPanitia is read only for a logged-in user; otherwise it keeps the false set in
		// onCreate.
		if (isLogin && getMemberData() != null)
			isPanitia = getMemberData().isPanitia();

		// Hands the result to subclasses; the base updateUI does nothing.
		updateUI(googleAccount);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the self-posting runnable started in onCreate, so it no longer holds this activity.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both blocks below run for every result, and each filters by its own request code.
		super.onActivityResult(requestCode, resultCode, data);

		// Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
		if (requestCode == RC_SIGN_IN) {
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			// Success passes the account to updateUI, and failure passes null.
			handleSignInResult(task);
		}

		// Scan Barcode
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// parseActivityResult returns null when the request code is not the scanner's, so sign-in
		// results skip this block.
		if (result != null) {
			String contents = result.getContents();
			String format = result.getFormatName();

			// The scanned text and its format name go to ScanBarcode as extras; this activity
			// stays open.
			Intent scanBarcode = new Intent(this, ScanBarcode.class);
			scanBarcode.putExtra(ExtraDataField.QR_INFO.toString(), contents);
			scanBarcode.putExtra(ExtraDataField.QR_FORMAT.toString(), format);

			startActivity(scanBarcode);
		}
	}

	//==========================
	// Google Login Method
	//==========================

	protected void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// Throws the ApiException carried by a failed task instead of returning an account.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			// Signed in successfully, show authenticated UI.
			updateUI(account);
		} catch (ApiException e) {
			Log.d("TEST", "FAILED Connect Google 1");

			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
			// A null account tells the subclass that sign-in did not succeed.
			updateUI(null);
		}
	}

	protected void signInWithGoogle() {
		// The outcome arrives later in onActivityResult under RC_SIGN_IN.
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	protected void signOut() {
		// The listener runs after sign-out completes, while cleanLoginData below runs at once, so
		// the cache is already cleared when HomePage opens with the unchanged history.
		mGoogleSignInClient.signOut()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						Intent homePage = new Intent(AppActivity.this, HomePage.class);
						homePage.putExtra(ExtraDataField.NAV.toString(), getNav());
						startActivity(homePage);
						finish();
					}
				});

		cleanLoginData();
	}

	protected void revokeAccess() {
		// Only reports a null account to updateUI once revocation completes; the cache is left as
		// is.
		mGoogleSignInClient.revokeAccess()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						updateUI(null);
					}
				});
	}

	/**
	 * Hook for subclasses, called from onStart with the last signed-in account and after sign-in
	 * with the new account or null.
	 */
	protected void updateUI(@Nullable GoogleSignInAccount account) {}

	//==========================
	// Cache Data Management
	//==========================

	public void putCacheData(CacheData cache) {
		// Overwrites the whole stored object; a write failure is only printed.
		try {
			Reservoir.put("cache_common", cache);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putCacheData(UserPref userPref) {
		// Read-modify-write, e.g. storing a new UserPref keeps the cached token and member data
		// and replaces only the preferences.
		CacheData cacheData = getCacheData();

		cacheData.setUserPref(userPref);
		putCacheData(cacheData);
	}

	public void putCacheData(MemberData memberData) {
		CacheData cacheData = getCacheData();

		cacheData.setMemberData(memberData);
		putCacheData(cacheData);
	}

	public void putCacheData(String xToken) {
		CacheData cacheData = getCacheData();

		cacheData.setxToken(xToken);
		putCacheData(cacheData);
	}

	public CacheData getCacheData() {
		// Falls back to a fresh CacheData when the key is absent or the read throws, so callers
		// get a default object rather than an exception.
		CacheData cacheData = new CacheData();

		try {
			if (Reservoir.contains("cache_common")) {
				try {
					cacheData = Reservoir.get("cache_common", CacheData.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) { }

		return cacheData;
	}

	public MemberData getMemberData() {
		CacheData cacheData = getCacheData();
		// The MemberData fallback is used only if the cache object itself is null; otherwise the
		// cached member, which may be null, is returned.
		if (cacheData != null)
			return cacheData.getMemberData();
		return new MemberData();
	}

	public String getxToken() {
		CacheData cacheData = getCacheData();
		if (cacheData != null)
			return cacheData.getxToken();
		return null;
	}

	protected Calendar getExpiredDate() {
		CacheData cacheData = getCacheData();
		// Returns null when there is no cache object or no expiry string stored; isTokenExpired
		// treats null as expired.
		if (cacheData != null && cacheData.getExpiredToken() != null) {
			// Parses the stored expiry string with this pattern and Constants.LOCALE_ID.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddd", Constants.LOCALE_ID);

			Date dateExpire = null;
			try {
				dateExpire = sdf.parse(cacheData.getExpiredToken());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateExpire);

			return calendar;
		}
		return null;
	}

	protected UserPref getUserPref() {
		CacheData cacheData = getCacheData();

		// Order of preference: a UserPref stored directly, then the cached member's preferences,
		// then a new default UserPref.
		if (cacheData.getUserPref() != null)
			return cacheData.getUserPref();

		if (cacheData.getMemberData() != null && cacheData.getMemberData().getPreferences() != null)
			return cacheData.getMemberData().getPreferences();

		return new UserPref();
	}

	//==========================
	// Validation Method
	//==========================

	protected boolean isTokenExpired() {
		Calendar dateExpired = getExpiredDate();
		Calendar today = Calendar.getInstance();

		// An expiry exactly equal to the current time already counts as expired.
		return dateExpired == null || today.getTimeInMillis() >= dateExpired.getTimeInMillis();
	}

	/**
	 * True only for a logged-in user whose token expiry lies in the future.
	 */
	protected boolean isAllowedToProceedBooking() {
		/* Function ini digunakan di halaman :
		 * 1. Membership checkout
		 * 2. Reservation checkout
		 */

		if (!isLogin) // Jika user belum login, maka return "false"
			return false;

		if (isLogin && isTokenExpired()) // Jika user sudah login, namun login token sudah expired, maka return "false"
			return false;

		return true;
	}

	/**
	 * Three outcomes: not logged in redirects and finishes this activity; logged in with an
	 * expired token shows a non-cancelable dialog; logged in with a valid token does nothing.
	 */
	public void checkLogin(final Context context, final Class target) {
		if (!isLogin) // Jika user belum login, maka langsung diarahkan ke halaman yang dimaksud
			redirectPage(context, target);

		if (isLogin && isTokenExpired()) // Jika login token sudah expired, maka dialihkan ke halaman Login
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string.login_expired))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.login_label).toUpperCase(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int view) {
							// The session is wiped before Login opens, and this activity is not
							// finished here.
							cleanLoginData();

							Intent login = new Intent(AppActivity.this, Login.class);
							startActivity(login);
						}
					})
					.show();
	}

	/**
	 * Same flow as the two-argument overload, with extras copied into both the redirect intent and
	 * the Login intent.
	 */
	public void checkLogin(final Context context, final Class target, final Bundle extras) {
		if (!isLogin) // Jika user belum login, maka langsung diarahkan ke halaman yang dimaksud
			redirectPage(context, target, extras);

		if (isLogin && isTokenExpired()) // Jika login token sudah expired, maka dialihkan ke halaman Login
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string.login_expired))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.login_label).toUpperCase(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int view) {
							cleanLoginData();

							Intent login = new Intent(AppActivity.this, Login.class);
							login.putExtras(extras);
							startActivity(login);
						}
					})
					.show();
	}

	/**
	 * Passes the current history unchanged, not extended, so the target sees the same back path
	 * this page had.
	 */
	private void redirectPage(final Context context, final Class target) {
		Intent intent = new Intent(context, target);
		intent.putExtra(ExtraDataField.NAV.toString(), getNav());
		startActivity(intent);

		finish();
	}

	private void redirectPage(final Context context, final Class target, Bundle extras) {
		Intent intent = new Intent(context, target);
		intent.putExtra(ExtraDataField.NAV.toString(), getNav());
		intent.putExtras(extras);
		startActivity(intent);

		finish();
	}

	/**
	 * Replaces the cache with a new CacheData that receives only the cached member's preferences,
	 * so everything else the old object held is discarded while the preferences survive logout.
	 */
	protected void cleanLoginData() { // Dipakai di method "signOut"
		MemberData md = getMemberData();
		CacheData newCacheData = new CacheData(); // Pastikan bahwa cache data disini di pass tanpa isi value

		if (md != null)
			newCacheData.setUserPref(md.getPreferences());

		putCacheData(newCacheData);
	}

	//==========================
	// Navigation
	//==========================

	public String[] getNav() {
		// A missing extra gives an empty array, so callers never see null.
		String[] nav = getIntent().getStringArrayExtra(ExtraDataField.NAV.toString());
		return (nav != null) ? nav : new String[] {};
	}

	public String[] getNextNavigation() {
		// E.g. history ["HomePage"] on an AboutPage activity gives ["HomePage", "AboutPage"].
		List<String> newNav = new ArrayList<>(Arrays.asList(getNav()));
		newNav.add( getCurrentPage() );

		return newNav.toArray(new String[newNav.size()]);
	}

	public String[] getBackNavigation() {
		String[] nav = getNav();

		List<String> newNav = new ArrayList<>(Arrays.asList(nav));
		// Requires at least one entry. Drops the last entry, so ["A", "B", "A"] gives ["A", "B"].
		newNav.remove( nav.length - 1 );

		return newNav.toArray(new String[(nav.length - 1)]);
	}

	public String getActivityTarget(String[] nav) {
		// nav must be non-empty; an empty array throws ArrayIndexOutOfBoundsException.
		return nav[(nav.length - 1)];
	}

	protected void checkCallerAndBack() {
		try {
			// E.g. ["HomePage", "Loves"] opens Loves with history ["HomePage"], while ["HomePage"]
			// opens HomePage with no history extra.
			String[] nav = getNav();
			String activityTarget = null;

			if (nav.length >= 1)
				activityTarget = getActivityTarget(nav);

			// With an empty history the target name is null and Navigation decides which page to
			// open.
			Intent goToTarget = new Navigation().getTargetPage(this, activityTarget);

			if (nav != null && nav.length > 1)
				goToTarget.putExtra(ExtraDataField.NAV.toString(), getBackNavigation());

			startActivity(goToTarget);
			finish();
		} catch (Exception e) {
			// Any failure while resolving or starting the target closes every activity in this
			// task instead of leaving the user stranded.
			finishAffinity();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled by the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's up button acts like back.
			case android.R.id.home:
				super.onBackPressed();
				return false;
		}

		return super.onOptionsItemSelected(item);
	}

	protected BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
			= new BottomNavigationView.OnNavigationItemSelectedListener() {
		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem item) {
			// The chosen screen receives the history extended with this page, and this activity
			// finishes whatever the helper returns.
			boolean result = BottomNavigationViewHelper.navigate(AppActivity.this, item, getNextNavigation());

			finish();

			return result;
		}
	};

	//==========================
	// Helper Method
	//==========================

	protected void initHeader() {
		// Needs the content view holding topBarPage to be set already, or findViewById returns
		// null.
		topBar = (LinearLayout) findViewById(R.id.topBarPage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			topBar.setElevation(getResources().getDimension(R.dimen.top_bar_elevation));

		// The top bar is built in code and its toolbar becomes the support action bar, with
		// menu-button taps routed to onClickMenuButtonTopBar.
		topBarView = new TopBarView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		topBarView.setLayoutParams(params);
		topBarView.setOnClickMenuButtonTopBar(this);

		topBar.addView(topBarView, params);
		setSupportActionBar(topBarView.getToolbar());
	}

	public String getClientKey() {
		return getResources().getString(R.string.app_id);
	}

	public static void setMargins (View v, int l, int t, int r, int b) {
		// Only views whose params support margins are changed; any other view is left untouched.
		// Values are in pixels.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	public final String getCurrentPage() {
		// Null until onCreate has run.
		return currentPage;
	}

	@Override
	public void onClickMenuButtonTopBar(View view) {
		FragmentManager fm = getSupportFragmentManager();
		// A new dialog is created on each tap and replaces the field, so onClickCloseButton always
		// dismisses the latest one.
		topMenuDialog = TopMenuDialog.newInstance();
		topMenuDialog.setOnClickTopMenu(this);
		topMenuDialog.setOnClickCloseTopMenu(this);

		// Uses the login state computed at the last onStart.
		topMenuDialog.setLogin(isLogin); // kita kirim, apakah member sudah login atau belum
		topMenuDialog.setPanitia(isPanitia); // kita kirim, apakah member adalah panitia atau bukan

		topMenuDialog.show(fm, "TopMenuDialog");
	}

	private void initToastyConfig() {
		// Toasty's configuration is shared globally, so each activity's onCreate re-applies the
		// same colours; the text size is converted from pixels to sp first.
		Toasty.Config.getInstance()
				.setErrorColor(getResources().getColor(R.color.colorError))
				.setWarningColor(getResources().getColor(R.color.colorWarning))
				.setInfoColor(getResources().getColor(R.color.colorInfo))
				.setSuccessColor(getResources().getColor(R.color.colorSuccess))
				.setTextColor(getResources().getColor(android.R.color.white))
				.setTextSize(SizeConverter.pxToSp(getResources().getDimensionPixelSize(R.dimen.font_size_normal), this))
				.apply();
	}

	@Override
	public void onClickCloseButton(View view) {
		// Only reached from the dialog, which sets this field before showing itself.
		topMenuDialog.dismiss();
	}

	@Override
	public void onClick(View view, TopMenuDialog.TopMenuButton button) {
		// Loves and Certificate finish this activity; About, Contact and T&C keep it on the back
		// stack; Login opens without a history extra.
		if (button == TopMenuDialog.TopMenuButton.BOOKMARKED) {
			Intent loves = new Intent(this, Loves.class);
			loves.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());

			startActivity(loves);
			finish();
		} else if (button == TopMenuDialog.TopMenuButton.CERTIFICATE) {
			Intent certificate = new Intent(this, CertificatePage.class);
			certificate.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());

			startActivity(certificate);
			finish();
		} else if (button == TopMenuDialog.TopMenuButton.SCAN) {
			scanBarcode();
		} else if (button == TopMenuDialog.TopMenuButton.ABOUT) {
			Intent about = new Intent(this, AboutPage.class);
			about.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());

			startActivity(about);
		} else if (button == TopMenuDialog.TopMenuButton.OUR_CONTACT) {
			Intent ourContact = new Intent(this, ContactPage.class);
			ourContact.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());

			startActivity(ourContact);
		} else if (button == TopMenuDialog.TopMenuButton.TNC) {
			Intent tnc = new Intent(this, TncPage.class);
			tnc.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());

			startActivity(tnc);
		} else if (button == TopMenuDialog.TopMenuButton.LOGOUT) {
			signOut();
		} else if (button == TopMenuDialog.TopMenuButton.LOGIN) {
			startActivity(new Intent(this, Login.class));
		}
	}

	protected void scanBarcode() {
		// The scanner's result comes back through onActivityResult, which forwards it to
		// ScanBarcode.
		new IntentIntegrator(this).initiateScan(); // `this` is the current Activity
	}

	protected void hideKeyboard() {
		View v = getCurrentFocus();
		// With no focused view there is no window token to close the keyboard from.
		if (v == null)
			return;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	protected void requestStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			return;
		}
		ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Returns early when write access is already granted. Otherwise it asks for both read and
		// write under request code 189.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 189);
	}

	protected void showSuccessLogin(View view) {
		// Kept in the field so the current snackbar stays reachable after it is shown.
		snackbar = ThemedSnackbar.make(view, getResources().getString(R.string.notification_login_success), Snackbar.LENGTH_LONG, ThemedSnackbar.Status.SUCCESS);
		snackbar.show();
	}
}
