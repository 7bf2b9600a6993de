package kit.merci.checkout.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.flow.R
import com.jakewharton.rxbinding2.view.RxView
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.util.CommonUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * The paged account cards of the checkout. Each card is the screen width less the margin on both
 * sides; a tap asks the delegate to select its account.
 */
internal class AccountListAdapter(
    private var accounts: List<MCICustomerAccount>,
    private val delegate: AccountSelectionDelegate,
    private val disposables: CompositeDisposable,
    private val screenWidth: Int,
    private val margin: Int
) : RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    interface AccountSelectionDelegate {
        fun getSelectedAccount(): MCICustomerAccount?
        fun getAvailableLimit(account: MCICustomerAccount): Double
        fun selectAccount(account: MCICustomerAccount)
        fun isSelected(account: MCICustomerAccount): Boolean
    }

    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.accountNameView)
        val limitView: TextView = view.findViewById(R.id.accountLimitView)
        var clickDisposable: Disposable? = null
    }

    /**
     * Null for a position outside the list, such as -1 before the first snap.
     */
    fun getAccountAt(position: Int): MCICustomerAccount? = accounts.getOrNull(position)

    fun updateAccounts(accounts: List<MCICustomerAccount>) {
        this.accounts = accounts
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = accounts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkout_item_account, parent, false)
        view.layoutParams = view.layoutParams.apply { width = screenWidth - 2 * margin }
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]

        holder.nameView.text = account.product?.description ?: account.id
        holder.limitView.text = CommonUtils.formatCurrencyValue(delegate.getAvailableLimit(account))
        // The selected card is marked; cards that cannot pay are dimmed.
        holder.itemView.isActivated = delegate.getSelectedAccount()?.id == account.id
        holder.itemView.alpha = if (delegate.isSelected(account)) 1f else 0.5f

        // Double taps within half a second select once.
        holder.clickDisposable?.let { disposables.remove(it) }
        holder.clickDisposable = RxView.clicks(holder.itemView)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                delegate.selectAccount(account)
                notifyDataSetChanged()
            }
            .addTo(disposables)
    }
}
