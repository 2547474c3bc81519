package com.velretro.app.constants;

import java.util.Locale;

public final class Constants {
	/**
	 * Indonesian locale: parses server dates and formats IDR amounts.
	 */
	public static final Locale LOCALE_ID = new Locale("id", "ID");

	/**
	 * Locale of the dates shown on screen.
	 */
	public static final Locale DEFAULT_LOCALE = Locale.getDefault();

	public static final String DEFAULT_CURRENCY = "IDR";

	/**
	 * Dates as the server sends and receives them, e.g. "2018-08-31".
	 */
	public static final String DATE_FORMAT_SPEC = "yyyy-MM-dd";
	public static final String DATE_FORMAT_HOUR_MINUTE = "HH:mm";
	public static final String DATE_FORMAT_FULL = "EEEE, dd MMMM yyyy";
	public static final String DATE_FORMAT_FULL_NO_DAY_NAME = "dd MMMM yyyy";
	public static final String DATE_FORMAT_FULL_SMALL_MONTH = "dd MMM yyyy";

	/**
	 * Bundle key under which EventDetail keeps its MapView state.
	 */
	public static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
}
