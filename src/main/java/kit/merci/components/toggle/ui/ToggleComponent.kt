/*
 * Wraps an inflated three-button layout as one toggle view. A click on the first button runs a
 * caller callback, and each selection value is written to all three buttons together so they
 * render as a single control.
 */
package kit.merci.components.toggle.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.buttons.binding.ThreeButtonsBinding

class ToggleComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ThreeButtonsBinding.inflate(LayoutInflater.from(context), this, true)

    fun setToggleClickListener(callback: () -> Unit) {
        // Only the first button is clickable here, and clicks on the other two trigger nothing.
        binding.firstButton.setOnClickListener(ToggleComponentClickListener(callback))
    }

    fun setToggleSelected(selected: Boolean?) {
        // A null selection is ignored, leaving the buttons' current state untouched.
        if (selected == null) return
        binding.firstButton.isSelected = selected
        binding.secondButton.isSelected = selected
        binding.thirdButton.isSelected = selected
    }

    private class ToggleComponentClickListener(
        private val callback: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            callback()
        }
    }
}
