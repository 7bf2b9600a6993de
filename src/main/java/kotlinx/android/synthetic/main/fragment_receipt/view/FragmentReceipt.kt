package kotlinx.android.synthetic.main.fragment_receipt.view

import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import kit.merci.marketplace.R

// Views of fragment_receipt, looked up in the fragment's view.

val View.appBarLayout: AppBarLayout
    get() = findViewById(R.id.appBarLayout)

val View.textView: TextView
    get() = findViewById(R.id.textView)
