/*
 * Holds string constants in two nested classes, one for payment method values and one for bank
 * values.
 */
package com.velretro.app.constants;

public final class PaymentConstants {
	/**
	 * supported payment method
	 */
	public final class Payment {
		public static final String bank_transfer = "bank_transfer";
		public static final String credit_card = "credit_card";
	}

	/**
	 * supported bank transfer
	 */
	public final class Bank {
		/**
		 * Each string equals its own field name.
		 */
		public static final String bca = "bca";
		public static final String bni = "bni";
		public static final String permata = "permata";
	}
}
