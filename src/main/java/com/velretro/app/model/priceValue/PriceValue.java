package com.velretro.app.model.priceValue;

/**
 * Price of an event in the old sample data (currency, amount); nothing reads it.
 */
public class PriceValue {
}
