package com.zenlavio.tekila.ui.extensions

import java.text.NumberFormat
import java.util.Currency

/**
 * Converts an integer price in cents to a formatted string representation
 * based on the specified currency code and minimum fraction digits.
 *
 * @param currencyCode The currency code to be used for formatting.
 *                     Defaults to "EUR".
 * @param minFractionDigits The minimum number of fraction digits to be used
 *                          in the formatted string representation. Defaults to 2.
 * @return The formatted string representation of the price.
 */
fun Int.formatPrice(currencyCode: String = "EUR", minFractionDigits: Int = 2) =
    (this / 100.0).run {
        // Inside run, this is the Double, so a real code goes to Double.formatPrice. "none", in
        // any case, prints the bare amount with exactly minFractionDigits decimals: 1999 gives
        // 19.99.
        if (currencyCode.lowercase() != "none") formatPrice(currencyCode, minFractionDigits)
        else String.format("%.${minFractionDigits}f", this)
    }

/**
 * Formats the given price value according to the specified currency code and minimum fraction digits.
 *
 * @param currencyCode The currency code to use for formatting. Default is "EUR".
 * @param minFractionDigits The minimum number of fraction digits to display. Default is 2.
 * @return A string representation of the formatted price.
 */
fun Double.formatPrice(currencyCode: String = "EUR", minFractionDigits: Int = 2): String {
    // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO 4217
    // currency.
    val currencyInstance = Currency.getInstance(currencyCode)
    // Symbol placement, grouping and decimal separator follow the default locale; only the
    // currency is replaced.
    return NumberFormat.getCurrencyInstance().apply {
        currency = currencyInstance
        minimumFractionDigits = minFractionDigits
    }.format(this)
}

/**
 * Formats the given price value in this currency.
 *
 * @param value The price value to be formatted.
 * @return The formatted price value.
 */
fun Currency.formatPrice(value: Double): String =
    NumberFormat.getCurrencyInstance().apply {
        currency = this@formatPrice
    }.format(value)
