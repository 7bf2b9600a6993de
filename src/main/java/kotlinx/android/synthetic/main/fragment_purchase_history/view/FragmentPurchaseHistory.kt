package kotlinx.android.synthetic.main.fragment_purchase_history.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import foundation.merci.external.ui.ProgressView
import kit.merci.marketplace.R

// Views of fragment_purchase_history, looked up in the fragment's view.

val View.appBarLayout: AppBarLayout
    get() = findViewById(R.id.appBarLayout)

val View.progressView: ProgressView
    get() = findViewById(R.id.progressView)

val View.recyclerView: RecyclerView
    get() = findViewById(R.id.recyclerView)

val View.historyImageView: ImageView
    get() = findViewById(R.id.historyImageView)

val View.historyEmptyTitleTextView: TextView
    get() = findViewById(R.id.historyEmptyTitleTextView)

val View.noTransactionsTextView2: TextView
    get() = findViewById(R.id.noTransactionsTextView2)
