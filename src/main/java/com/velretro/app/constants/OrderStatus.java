/*
 * Five plain constants, listed from BOOKED through ENDED, with no fields.
 */
package com.velretro.app.constants;

public enum OrderStatus {
	BOOKED,
	WAITING_FOR_PAYMENT,
	PAID,
	ISSUED,
	ENDED
}
