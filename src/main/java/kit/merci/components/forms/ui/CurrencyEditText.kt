/*
 * Turns typed digits into a currency string in the locale's format as the user types, and reads
 * the amount back as a number. updateFormat builds a DecimalFormat and sets the divider and symbol
 * fields from the locale plus any custom dividers. The text watcher and reformatText strip those
 * same characters from the text, treat the remaining digits as an amount in minor units, and pass
 * them to formatCurrency. updateFormat must run before any text is cleaned, because the cleaning
 * steps dereference currencySymbol. The getters undo the same scaling, and onKeyPreIme forwards
 * back presses to onKeyboardHiddenSubject.
 */
package kit.merci.components.forms.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText
import foundation.merci.external.util.MerciLogger
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kit.merci.components.forms.R

class CurrencyEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private var currentLocale: Locale? = null
    /**
     * The *Value fields hold the dividers in effect after updateFormat; the custom* fields hold
     * overrides, where Char.MIN_VALUE means none.
     */
    private var groupDividerValue: Char = Char.MIN_VALUE
    private var customGroupDivider: Char = Char.MIN_VALUE
    private var monetaryDividerValue: Char = Char.MIN_VALUE
    private var customMonetaryDivider: Char = Char.MIN_VALUE
    private var useSymbolFormat = false
    private var spaceAfterSymbol = false
    private var localeTag: String? = ""
    private var currencySymbol: String? = null
    /**
     * Number of minor-unit digits of the currency, for example 2 for US dollars; typed digits are
     * divided by 10 to this power.
     */
    private var fractionDigits: Int = 0
    private var numberFormat: DecimalFormat? = null

    var groupDivider: Char
        get() = groupDividerValue
        set(value) {
            // Only the override is stored here; reformatText still cleans the current text with
            // the old divider before updateFormat applies the new one.
            customGroupDivider = value
            reformatText()
        }

    var monetaryDivider: Char
        get() = monetaryDividerValue
        set(value) {
            customMonetaryDivider = value
            reformatText()
        }

    var locale: Locale?
        get() = currentLocale
        set(value) {
            // No fallback check happens here; if the locale maps to no currency, updateFormat
            // replaces it with the device locale.
            currentLocale = value
            reformatText()
        }

    // Strips dividers and the currency symbol from the typed text and shows it formatted again
    private val textWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) = Unit
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        // Example with an en_US format, two fraction digits and useSymbolFormat false: typing 5
        // after "1.23" gives "1.235", which is cleaned to "1235", formatted as 12.35 and shown as
        // "12.35".
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Empty text is left as it is, so clearing the field does not produce a formatted
            // zero.
            if (s.isEmpty()) return

            // The listener detaches itself while it rewrites the text, because setText would
            // otherwise call onTextChanged again and recurse.
            removeTextChangedListener(this)

            // Dividers become spaces and are then removed, along with any literal '.', spaces and
            // the currency symbol, leaving only the digits.
            val cleanString = s.toString().replace(groupDividerValue, ' ')
                    .replace(monetaryDividerValue, ' ').replace(".", "")
                    .replace(" ", "").replace(currencySymbol!!, "").trim { it <= ' ' }

            val formatted = formatCurrency(cleanString)

            setText(formatted)
            // The caret moves to the end, since the rewritten text can differ in length from what
            // was typed.
            setSelection(formatted.length)

            addTextChangedListener(this)
        }
    }

    var closeScreenOnBack: Boolean = false
    var onKeyboardHiddenSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    private val usesSymbolFormat: Boolean
        get() {
            return useSymbolFormat
        }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CurrencyEditText, 0, 0)
        try {
            readDividers(typedArray)
            readLocale(typedArray)
            // useSymbolForm is read only when the attribute is present, so a missing attribute
            // keeps the default of false.
            if (typedArray.getString(R.styleable.CurrencyEditText_useSymbolForm) != null) {
                useSymbolFormat =
                        typedArray.getBoolean(R.styleable.CurrencyEditText_useSymbolForm, false)
            }
            // Runs before the watcher is attached below, because the watcher relies on the
            // currencySymbol and dividers that this call sets.
            updateFormat()
        } finally {
            typedArray.recycle()
        }
        addTextChangedListener(textWatcher)
    }

    /**
     * Only the first character of each divider attribute is used; it becomes both the override and
     * the divider in use until updateFormat recomputes it.
     */
    private fun readDividers(typedArray: TypedArray) {
        typedArray.getString(R.styleable.CurrencyEditText_groupDivider)?.let {
            customGroupDivider = it[0]
            groupDividerValue = customGroupDivider
        }
        typedArray.getString(R.styleable.CurrencyEditText_monetaryDivider)?.let {
            customMonetaryDivider = it[0]
            monetaryDividerValue = customMonetaryDivider
        }
    }

    /**
     * Accepts a hyphen or an underscore as the separator. Two or more parts give language and
     * country, so "pt-BR" becomes Locale("pt", "BR"), and any parts after the second are ignored.
     * A single part such as "BR" becomes a locale with only a country.
     */
    private fun readLocale(typedArray: TypedArray) {
        typedArray.getString(R.styleable.CurrencyEditText_merciLocale)?.let {
            localeTag = it
        } ?: kotlin.run {
            currentLocale = defaultLocale
        }
        localeTag?.let { localeTag ->
            if (localeTag.contains("-")) {
                this.localeTag = localeTag.replace("-", "_")
            }
            val localeInfo = localeTag.replace("-", "_").split("_").toTypedArray()
            currentLocale = if (localeInfo.size > 1) {
                Locale(localeInfo[0], localeInfo[1])
            } else {
                Locale("", this.localeTag)
            }
        } ?: kotlin.run {
            currentLocale = defaultLocale
        }
    }

    /**
     * Parses the digits and divides them by 10^fractionDigits before formatting. For example,
     * "123456" with two fraction digits becomes 1234.56, shown as "$1,234.56" under en_US with
     * useSymbolFormat, or as "1,234.56" without the symbol. Input that Double.parseDouble rejects
     * is logged and gives "".
     */
    private fun formatCurrency(string: String): String {
        if (string.isEmpty()) return string
        var str = string
        // Skip a leading non-breaking space
        if (str.codePointAt(0) == 160) str = str.substring(1)

        var groupedCurrency = try {
            if (usesSymbolFormat) {
                numberFormat!!.format(
                        java.lang.Double.parseDouble(str)
                                / Math.pow(
                                10.0,
                                fractionDigits.toDouble()
                        )
                )
            } else {
                numberFormat!!.format(
                        java.lang.Double.parseDouble(str)
                                / Math.pow(
                                10.0,
                                fractionDigits.toDouble()
                        )
                ).replace(currencySymbol!!, "")
            }
        } catch (nfe: NumberFormatException) {
            MerciLogger.debug("CurrencyEditText", nfe)
            ""
        }

        return groupedCurrency
    }

    /**
     * The device's primary locale, read from the locale list on API 24 and later and from the
     * single locale field before that.
     */
    private val defaultLocale: Locale
        @TargetApi(24)
        get() {
            return if (Build.VERSION.SDK_INT >= 24) {
                context.resources.configuration.locales[0]
            } else {
                context.resources.configuration.locale
            }
        }

    /**
     * Currency.getInstance throws IllegalArgumentException for a locale it cannot map to a
     * currency. The loop then retries with the device locale, and if that also fails, with
     * Locale.US.
     */
    private fun updateFormat() {
        var formatted = false
        while (!formatted) {
            try {
                val currency = Currency.getInstance(currentLocale)
                fractionDigits = currency.defaultFractionDigits
                val fmtSymbols = DecimalFormatSymbols.getInstance(currentLocale)
                // Char.MIN_VALUE marks "no override", so only a custom divider above it replaces
                // the locale's separator.
                if (customGroupDivider > Char.MIN_VALUE) {
                    fmtSymbols.groupingSeparator = customGroupDivider
                }
                groupDividerValue = fmtSymbols.groupingSeparator
                if (customMonetaryDivider > Char.MIN_VALUE) {
                    fmtSymbols.monetaryDecimalSeparator = customMonetaryDivider
                }
                monetaryDividerValue = fmtSymbols.monetaryDecimalSeparator
                currencySymbol = fmtSymbols.currencySymbol
                if (spaceAfterSymbol) {
                    currencySymbol = "$currencySymbol "
                }
                numberFormat =
                        NumberFormat.getCurrencyInstance(currentLocale) as DecimalFormat
                // getCurrencyInstance supplies the locale's currency pattern; rebuilding the
                // format with fmtSymbols keeps that pattern while applying the overridden
                // separators.
                numberFormat = DecimalFormat(numberFormat!!.toPattern(), fmtSymbols)
                formatted = true
            } catch (illegalArgEx: IllegalArgumentException) {
                currentLocale = if (currentLocale == defaultLocale) Locale.US else defaultLocale
            }
        }
    }

    /**
     * Cleans the text with the old dividers and symbol, then calls updateFormat, and only then
     * formats, so the old characters are removed before the new ones take over. Empty text only
     * refreshes the format. The watcher is detached around setText for the same reason as in
     * onTextChanged.
     */
    private fun reformatText() {
        val string = this.text.toString()
        if (string.isEmpty()) {
            updateFormat()
            return
        }
        val cleanString = string.replace(groupDividerValue, ' ')
                .replace(monetaryDividerValue, ' ').replace(".", "")
                .replace(" ", "").replace(currencySymbol!!, "")
                .trim { it <= ' ' }
        updateFormat()
        val formatted = formatCurrency(cleanString)

        removeTextChangedListener(textWatcher)
        setText(formatted)
        setSelection(formatted.length)
        addTextChangedListener(textWatcher)
    }

    @Throws(NumberFormatException::class)
    fun getCurrencyDouble(): Double {
        val string = this.text.toString()
        if (string.isEmpty()) return 0.0
        var cleanString = string.replace(groupDividerValue, ' ')
                .replace(monetaryDividerValue, ' ').replace(".", "")
                .replace(" ", "").replace(currencySymbol!!, "")
                .trim { it <= ' ' }
        if (cleanString.isNotEmpty() && cleanString.codePointAt(0) == 160) {
            cleanString = cleanString.substring(1)
        }
        return try {
            if (usesSymbolFormat) {
                java.lang.Double.parseDouble(cleanString.replace(currencySymbol!!, "")) / Math.pow(
                        10.0,
                        fractionDigits.toDouble()
                )
            } else {
                java.lang.Double.parseDouble(cleanString) / Math.pow(
                        10.0,
                        fractionDigits.toDouble()
                )
            }
        } catch (nfex: NumberFormatException) {
            MerciLogger.debug("CurrencyEditText", nfex)
            0.0
        }
    }

    @Throws(NumberFormatException::class)
    fun getCurrencyFloat(): Float {
        val string = this.text.toString()
        if (string.isEmpty()) return 0F
        var cleanString = string.replace(groupDividerValue, ' ')
                .replace(monetaryDividerValue, ' ').replace(".", "")
                .replace(" ", "").replace(currencySymbol!!, "")
                .trim { it <= ' ' }
        if (cleanString.isNotEmpty() && cleanString.codePointAt(0) == 160) {
            cleanString = cleanString.substring(1)
        }
        return try {
            if (usesSymbolFormat) {
                java.lang.Float.parseFloat(cleanString.replace(currencySymbol!!, "")) / Math.pow(
                        10.0,
                        fractionDigits.toDouble()
                ).toFloat()
            } else {
                java.lang.Float.parseFloat(cleanString) / Math.pow(
                        10.0,
                        fractionDigits.toDouble()
                ).toFloat()
            }
        } catch (nfex: NumberFormatException) {
            MerciLogger.debug("CurrencyEditText", nfex)
            0F
        }
    }

    /**
     * In symbol mode, removes the currency symbol and literal ',' and '.' characters rather than
     * the configured dividers; otherwise returns the text exactly as shown.
     */
    fun getRawCurrencyText(): String {
        return if (usesSymbolFormat) {
            text.toString().replace(
                    currencySymbol!!,
                    ""
            ).replace(",", "").replace(".", "").trim()
        } else {
            text.toString()
        }
    }

    /**
     * Returning false leaves the back event unconsumed, so normal back handling still runs after
     * the optional emission.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (closeScreenOnBack) onKeyboardHiddenSubject.onNext(true)
                false
            }
            else -> super.onKeyPreIme(keyCode, event)
        }
    }
}
