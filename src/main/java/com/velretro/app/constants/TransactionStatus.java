/*
 * Twelve lowercase constants, so name() returns lowercase strings such as "pending".
 */
package com.velretro.app.constants;

public enum TransactionStatus {
	authorize,
	capture,
	settlement,
	deny,
	pending,
	cancel,
	refund,
	partial_refund,
	chargeback,
	partial_chargeback,
	expire,
	failure
}
