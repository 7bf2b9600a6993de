/*
 * Feeds a RecyclerView of account cards from an account list and forwards card and button clicks
 * to an AccountActionListener. Positions below accounts.size are account cards, and position
 * accounts.size is the footer type. Full binds and STATUS payload binds both go through
 * applyStatusTint and updateButtons, so a partial refresh gives the same result as a full one.
 * updateAccounts swaps the list and lets DiffUtil dispatch only the changed positions.
 */
package kit.merci.marketplace.screens.wallet

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountStatus
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.Payload
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.ui.items.AccountItem
import kit.merci.marketplace.ui.items.FooterItem

/**
 * Shows one card per account, then, when enabled, a final add-account card. Every card is sized to the screen
 * width minus the horizontal padding on both sides.
 */
class AccountsAdapter(
    private var accounts: List<MCICustomerAccount>,
    private val addAccountEnabled: Boolean,
    private val showActions: Boolean,
    private val screenWidth: Int,
    private val horizontalPadding: Int,
    private val delegate: AccountActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts only real accounts and excludes the add-account card that getItemCount may add.
     */
    val accountCount: Int get() = accounts.size

    // When add-account is enabled, the last position holds the add-account card.
    override fun getItemCount(): Int = if (addAccountEnabled) accounts.size + 1 else accounts.size

    /**
     * Position accounts.size can only be reached when add-account is enabled, so only that
     * position maps to the footer type. For example, with 3 accounts, position 3 is the
     * add-account card.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == accounts.size) FooterItem().viewType else AccountItem().viewType

    /**
     * Uses the same check as getItemViewType, so it is true exactly for position accounts.size.
     */
    fun isAddAccountPosition(position: Int): Boolean =
        getItemViewType(position) == FooterItem().viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == FooterItem().viewType) {
            // The add-account card is never bound per position, so its click handler and width are
            // fixed here when it is created.
            LayoutInflater.from(parent.context).inflate(LayoutIds.addAccountItem, parent, false).let { view ->
                AccountCardViewHolder(view).also {
                    view.setOnClickListener { delegate.onAddAccountClick() }
                    applyItemWidth(it.constraintLayout)
                }
            }
        } else {
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.accountItem, parent, false)
                .let { view ->
                    WalletItemViewHolder(view).apply {
                        // Handlers read adapterPosition when the click happens instead of
                        // capturing a position, so they stay correct after DiffUtil moves items. A
                        // click while the position is NO_POSITION is ignored.
                        lock.setOnClickListener {
                            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { delegate.onAccountClick(accounts[it]) }
                        }
                        unlock.setOnClickListener {
                            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { delegate.onDetailsClick(accounts[it]) }
                        }
                        graphs.setOnClickListener {
                            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { delegate.onMoreClick(accounts[it]) }
                        }
                        // The whole card reports only its position, while the three buttons pass
                        // the account at that position.
                        itemView.setOnClickListener {
                            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { delegate.onPositionClick(it) }
                        }
                        applyItemWidth(background)
                    }
                }
        }

    /**
     * Replaces only the width in the layout's existing params and keeps the other values from the
     * inflated XML.
     */
    private fun applyItemWidth(layout: ConstraintLayout) {
        layout.layoutParams = layout.layoutParams.apply {
            // For example, screenWidth 1080 and horizontalPadding 48 give a width of 1080 - 96 =
            // 984.
            width = screenWidth - horizontalPadding * 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WalletItemViewHolder) bindAccount(holder, position)
    }

    /**
     * When STATUS is the first payload, only the buttons, labels and tint are refreshed and the
     * Glide logo reload is skipped. Any other payload, or an empty payload list, falls back to the
     * full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is WalletItemViewHolder && payloads.firstOrNull() == Payload.STATUS) {
            val account = accounts[position]
            updateButtons(holder, account)
            applyStatusTint(holder, account)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun bindAccount(holder: WalletItemViewHolder, position: Int) {
        val account = accounts[position]
        Glide.with(holder.logo)
            .load(account.ui?.iconUrl)
            .into(holder.logo)
        applyStatusTint(holder, account)
        updateButtons(holder, account)
    }

    private fun applyStatusTint(holder: WalletItemViewHolder, account: MCICustomerAccount) {
        // PRE_OPENED cards get a fixed tint whatever the account's own colour is. Other statuses
        // use ui.backgroundColor, or the fixed default when ui or the colour is null.
        // Color.parseColor throws on a malformed string.
        val colorHex = when (account.status) {
            MCICustomerAccountStatus.PRE_OPENED -> "#706E7A"
            else -> account.ui?.backgroundColor ?: "#FFFFFF"
        }
        ViewCompat.setBackgroundTintList(holder.background, ColorStateList.valueOf(Color.parseColor(colorHex)))
    }

    /**
     * Holders are recycled, so the ACTIVE and PRE_OPENED branches each set the graphs visibility
     * and both labels. For example, a holder that last showed an ACTIVE card and is now PRE_OPENED
     * gets its graphs hidden and its texts swapped.
     */
    private fun updateButtons(holder: WalletItemViewHolder, account: MCICustomerAccount) {
        when (account.status) {
            MCICustomerAccountStatus.ACTIVE -> {
                val context = holder.itemView.context
                val title = context?.getString(StringIds.availableLimitTitle, context.getString(StringIds.appName))
                holder.graphs.makeVisible()
                holder.label.text = title
                holder.label2.text = CommonUtils.formatCurrencyValue(account.marketPlaceAvailableLimit)
                if (showActions) {
                    holder.unlock.makeVisible()
                    holder.lock.makeInvisible()
                }
            }
            MCICustomerAccountStatus.PRE_OPENED -> {
                holder.graphs.makeInvisible()
                holder.label.setText(StringIds.preOpenedTitle)
                holder.label2.setText(StringIds.preOpenedSubtitle)
                if (showActions) {
                    holder.unlock.makeInvisible()
                    holder.lock.makeVisible()
                }
            }
            else -> {
                holder.graphs.makeInvisible()
                holder.unlock.makeInvisible()
                holder.lock.makeInvisible()
            }
        }
        // Runs after the when, so with actions turned off both action buttons end up hidden
        // whatever the status.
        if (!showActions) {
            holder.unlock.makeInvisible()
            holder.lock.makeInvisible()
        }
    }

    /**
     * The diff is computed against the old list before the field is replaced. It is then
     * dispatched on the calling thread, so RecyclerView updates only the changed cards.
     */
    fun updateAccounts(accounts: List<MCICustomerAccount>) {
        val diff = DiffUtil.calculateDiff(AccountDiffCallback(this.accounts, accounts, addAccountEnabled))
        this.accounts = accounts
        diff.dispatchUpdatesTo(this)
    }

    interface AccountActionListener {
        fun onAccountClick(account: MCICustomerAccount)
        fun onDetailsClick(account: MCICustomerAccount)
        fun onMoreClick(account: MCICustomerAccount)
        fun onPositionClick(position: Int)
        fun onAddAccountClick()
    }

    /**
     * Matches the adapter's layout: when add-account is enabled, each list gets one extra position
     * at index size for the footer.
     */
    private class AccountDiffCallback(
        private val oldAccounts: List<MCICustomerAccount>,
        private val newAccounts: List<MCICustomerAccount>,
        private val addAccountEnabled: Boolean
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = if (addAccountEnabled) oldAccounts.size + 1 else oldAccounts.size
        override fun getNewListSize(): Int = if (addAccountEnabled) newAccounts.size + 1 else newAccounts.size
        /**
         * Footers match only footers, and accounts match by id. Example: old [A, B] and new [B]
         * with add-account enabled give sizes 3 and 2. Old 2 and new 1 are both footers and match,
         * and old 1 matches new 0 because both are B.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIsFooter = oldItemPosition == oldAccounts.size
            val newIsFooter = newItemPosition == newAccounts.size
            return when {
                oldIsFooter != newIsFooter -> false
                oldIsFooter -> true
                else -> oldAccounts[oldItemPosition].id == newAccounts[newItemPosition].id
            }
        }
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // DiffUtil asks this only for pairs that areItemsTheSame accepted, so a footer is
            // never paired with an account and the index reads below stay in range.
            if (oldItemPosition == oldAccounts.size && newItemPosition == newAccounts.size) return true
            val oldAccount = oldAccounts[oldItemPosition]
            val newAccount = newAccounts[newItemPosition]
            // Only the limits, issuer, product and status are compared, so a change to any other
            // field, such as ui, does not rebind the card.
            return oldAccount.walletAvailableLimit == newAccount.walletAvailableLimit
                && oldAccount.marketPlaceAvailableLimit == newAccount.marketPlaceAvailableLimit
                && oldAccount.externalLimits == newAccount.externalLimits
                && oldAccount.issuerId == newAccount.issuerId
                && oldAccount.productId == newAccount.productId
                && oldAccount.status == newAccount.status
        }
    }
}
