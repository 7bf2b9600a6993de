/*
 * Tests the shared masked, currency and search components on their own, each created under the app
 * theme on a bare Robolectric activity. Text is inserted at the cursor one character at a time, so
 * each insertion goes through the component's text handling as typing would. Results are checked
 * both as the text on screen and as the value the component hands back.
 */
package kit.merci.components

import android.app.Activity
import android.view.ContextThemeWrapper
import android.widget.EditText
import app.merci.R
import app.merci.idleUntil
import app.merci.visibleTexts
import app.ui.search.listener.SearchItemListener
import io.reactivex.disposables.CompositeDisposable
import kit.merci.common.services.data.model.MCIFederalState
import kit.merci.components.forms.ui.CurrencyEditText
import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText
import kit.merci.components.search.ui.SearchComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The shared form and search components, used as the sign-up, recharge and activation screens use them. */
@RunWith(RobolectricTestRunner::class)
class FormComponentsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The wrapper gives the components the app theme's attributes, which the plain Activity does
     * not carry.
     */
    private val context = ContextThemeWrapper(activity, R.style.Theme_Merci)

    // Types one character at a time at the cursor, as the keyboard does.
    private fun EditText.type(digits: String) = digits.forEach { text.insert(selectionEnd, it.toString()) }

    @Test
    fun typedDigitsShowTheMaskAndGiveBackTheRawDigits() {
        // Each case gives the mask type, the digits typed and the text shown. For example, CPF
        // digits 12345678901 show as 123.456.789-01 while getRawText still returns the 11 plain
        // digits.
        for ((type, digits, shown) in listOf(
            Triple(MaskType.CPF, "12345678901", "123.456.789-01"),
            Triple(MaskType.PHONE, "11987654321", "(11) 98765-4321"),
            Triple(MaskType.ZIPCODE, "01310100", "01310-100")
        )) {
            val input = MaskedTextInputEditText(context, null).apply { mask = type.value }
            input.type(digits)
            assertEquals(shown, input.text.toString())
            assertEquals(digits, input.getRawText())
        }
    }

    @Test
    fun typedDigitsBecomeTheAmountInCents() {
        val input = CurrencyEditText(context, null)
        // Digits fill from the cents: "1234" shows as 12.34 and reads back as exactly 12.34, hence
        // the zero delta.
        input.type("1234")
        assertEquals("12.34", input.text.toString())
        assertEquals(12.34, input.getCurrencyDouble(), 0.0)
    }

    @Test
    fun searchNarrowsTheListByTheQueryAndShowsAllWhenCleared() {
        val states = listOf("Bahia", "Rio de Janeiro", "Rio Grande do Sul", "São Paulo").map { MCIFederalState(it) }
        val search = SearchComponent(context)
        activity.setContentView(search)
        search.setupList(object : SearchItemListener<MCIFederalState> {
            override fun onItemSelected(item: MCIFederalState) = Unit
        }, states, CompositeDisposable())
        // The list may fill only after the looper runs, so the test waits until every state name
        // is visible.
        assertTrue(idleUntil { activity.visibleTexts().containsAll(states.map { it.name }) })

        val query = search.findViewById<EditText>(R.id.searchInput)
        query.type("rio")
        // "rio" matches "Rio" in either case and keeps the list's order. The typed query is the
        // first visible text, ahead of the matches.
        assertTrue(idleUntil { activity.visibleTexts() == listOf("rio", "Rio de Janeiro", "Rio Grande do Sul") })

        query.text.clear()
        // Clearing the query brings back all four states in their original order.
        assertTrue(idleUntil { activity.visibleTexts() == states.map { it.name } })
    }
}
