/*
 * Builds the navigation action to the web screen, putting the title resource id and URL under
 * "TITLE_RES_ID" and "URL". No LOAD_IMMEDIATELY entry is added, so WebFragment's default of
 * loading at once applies.
 */
package kit.merci.marketplace.screens.common

import android.os.Bundle
import androidx.navigation.NavDirections
import kit.merci.marketplace.MarketplaceViewIds

public class WebFragmentDirections private constructor() {
  private data class ActionToWeb2(
    private val TITLERESID: Int,
    private val URL: String
  ) : NavDirections {
    public override fun getActionId(): Int = MarketplaceViewIds.actionToWeb2

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("TITLE_RES_ID", this.TITLERESID)
      result.putString("URL", this.URL)
      return result
    }
  }

  public companion object {
    public fun web(TITLE_RES_ID: Int, URL: String): NavDirections = ActionToWeb2(TITLE_RES_ID, URL)
  }
}
