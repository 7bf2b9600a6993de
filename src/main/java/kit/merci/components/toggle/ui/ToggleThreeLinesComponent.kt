/*
 * Applies the same toggle pattern to a four-button panel: only the second button receives the
 * click callback, while setToggleSelected writes one selection value to all four buttons.
 */
package kit.merci.components.toggle.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.buttons.binding.ButtonsPanelBinding

class ToggleThreeLinesComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ButtonsPanelBinding =
        ButtonsPanelBinding.inflate(LayoutInflater.from(context), this, true)

    fun setToggleClickListener(callback: () -> Unit) {
        // Each call replaces the previous listener, so only the latest callback fires.
        binding.secondButton.setOnClickListener(ToggleThreeLinesClickListener(callback))
    }

    /**
     * Unlike the three-button variant, the flag is non-null, so every call updates all four
     * buttons.
     */
    fun setToggleSelected(selected: Boolean) {
        binding.secondButton.isSelected = selected
        binding.thirdButton.isSelected = selected
        binding.fourthButton.isSelected = selected
        binding.firstButton.isSelected = selected
    }

    private class ToggleThreeLinesClickListener(
        private val callback: () -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            callback()
        }
    }
}
