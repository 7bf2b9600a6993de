package app.merci

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.time.Duration

/**
 * Runs the main looper until the condition holds: answers from the backend arrive on other threads
 * and are handed to the main thread.
 */
fun idleUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** The texts a person sees on the activity's screen: shown text views inside the window. */
fun Activity.visibleTexts(): List<String> {
    val texts = ArrayList<String>()
    fun collect(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(window.decorView)
    return texts
}

/**
 * FileProvider keeps each authority's roots in a static cache, and Robolectric gives every test a
 * new data directory: a test that shares files by content URI starts with the cache empty.
 */
fun forgetFileProviderRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * WorkManager keeps the instance it made first, bound to the application of the test that made it,
 * and Robolectric gives every test a new application: each test starts with none, so the app makes
 * its own on first use (through its Configuration.Provider).
 */
fun forgetWorkManager() {
    androidx.work.impl.WorkManagerImpl.setDelegate(null)
    androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
}

/** The screen of that class the app started last, created as the system would and kept in screens. */
fun startedScreen(className: String, screens: MutableList<ActivityController<*>>): AppCompatActivity {
    val application = RuntimeEnvironment.getApplication()
    var intent: Intent? = null
    assertTrue(className, idleUntil {
        intent = generateSequence { shadowOf(application).nextStartedActivity }.lastOrNull { it.component?.className == className }
        intent != null
    })
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(className) as Class<AppCompatActivity>, intent).setup().also { screens.add(it) }.get()
}

/** The holder at that position, once the list has laid it out: frames come as the clock moves. */
fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
    assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null })
    return findViewHolderForAdapterPosition(position)!!
}

/**
 * On the home's marketplace tab, taps the popular merchant at that position; on the voucher screen
 * the app opens, picks the value at that row and taps buy.
 */
fun buyVoucher(home: Activity, merchant: Int, value: Int, screens: MutableList<ActivityController<*>>): AppCompatActivity {
    assertTrue(idleUntil { home.findViewById<View>(R.id.popularRecyclerView) != null })
    home.findViewById<RecyclerView>(R.id.popularRecyclerView).holderAt(merchant).itemView.performClick()
    val voucher = startedScreen("kit.merci.marketplace.screens.vouchers.VoucherActivity", screens)
    voucher.findViewById<RecyclerView>(R.id.recyclerView).holderAt(value).itemView.findViewById<View>(R.id.mainButton).performClick()
    assertTrue(idleUntil { voucher.findViewById<View>(R.id.voucherPurchaseBtn).let { it.isShown && it.isEnabled } })
    voucher.findViewById<View>(R.id.voucherPurchaseBtn).performClick()
    return voucher
}
