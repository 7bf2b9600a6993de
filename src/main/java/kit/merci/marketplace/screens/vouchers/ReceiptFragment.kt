/*
 * Displays the receipt text of the transaction from the navigation arguments, with a toolbar and a
 * menu action that copies the text. The call to setHasOptionsMenu in onCreate lets the fragment's
 * menu inflate and its item selections arrive here.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.ui.ToolbarOptions
import kit.merci.marketplace.R
import kit.merci.marketplace.toolbar.ToolbarHelper
import kotlinx.android.synthetic.main.fragment_receipt.view.*

class ReceiptFragment : BaseFragment() {
  override val layoutId = R.layout.fragment_receipt
  private val argsLazy = navArgs<ReceiptFragmentArgs>()
  private val args get() = argsLazy.value

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_receipt, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Only the copy item is handled here; any other item goes to the default handling.
    return when (item.itemId) {
      R.id.actionCopy -> {
        // A null receipt copies nothing, but the item is still reported as handled; otherwise the
        // text goes to the clipboard with the label "Receipt".
        args.transaction.receipt?.let { receipt ->
          activity?.let { (it.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).setPrimaryClip(android.content.ClipData.newPlainText("Receipt", receipt)) }
        }
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }


  override fun configUI(view: View) {
    baseActivity()?.let {
      val customView = view.appBarLayout.findViewById<Toolbar>(R.id.appToolbar)
      ToolbarHelper.setupToolbar(it, customView, ToolbarOptions().withTitleId(R.string.purchase_receipt_title).withBackDrawableId(R.drawable.ic_back))
    }
    // Scrolling movement lets a long receipt scroll inside the text view itself.
    view.textView.movementMethod = ScrollingMovementMethod()
    view.textView.text = args.transaction.receipt
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
