package kit.merci.marketplace.ui.items

// The kinds of rows in the wallet lists (the accounts carousel and the transactions). The adapters
// tell their rows apart by viewType; the footer is the add-account card in the carousel and the
// closing row of the transactions.

class AccountItem {
    val viewType: Int = 1
}

class FooterItem {
    val viewType: Int = 2
}

class HeaderItem {
    val viewType: Int = 3
}

class TransactionItem {
    val viewType: Int = 4
}
