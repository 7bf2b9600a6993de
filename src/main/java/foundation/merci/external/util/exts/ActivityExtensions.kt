/*
 * Extension helpers on Activity, FragmentActivity and Context that change the status bar's look
 * and window flags, create files under the app's private files directory, check and request
 * permissions, hide the keyboard, launch other apps through intents (maps, dialer, settings, PDF
 * viewers, sharing), set up a toolbar, and show alert dialogs. The helpers keep no state of their
 * own; each acts directly on the receiver's window, resources or package manager. storeBitmap
 * relies on createImageFile for its target path and returns the result as an RxJava Single.
 * hideStatusBar sets window flags that showStatusBar clears again.
 */
package foundation.merci.external.util.exts

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import io.reactivex.Single
import merci.res.MDR
import merci.res.MDRIds
import merci.res.MDRLayouts

/**
 * Both color ids are turned into ARGB ints before the version check.
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint statusBarColor at all. The
 * animator then writes one blended color to the status bar on every frame for 350 ms.
 */
inline fun FragmentActivity.animateStatusBarColor(@ColorRes startColorId: Int, @ColorRes endColorId: Int) {
    val startColor = ResourcesCompat.getColor(resources, startColorId, null)
    val endColor = ResourcesCompat.getColor(resources, endColorId, null)
    if (lollipopOrGreater()) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // ofArgb blends each channel separately, so halfway between red and blue gives a purple. A
        // plain int interpolation would jump through unrelated colors.
        ValueAnimator.ofArgb(startColor, endColor).setDuration(350).apply {
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int
                window.statusBarColor = animatedValue
            }
            start()
        }
    }
}

/**
 * When getFromResources is false, colorId is taken as a ready color int rather than a resource id.
 * The icon color is updated outside the version check because changeStatusIconsColor does its own
 * check.
 */
inline fun FragmentActivity.changeStatusBarColor(colorId: Int, barItemsDark: Boolean, getFromResources: Boolean = true) {
    var color = colorId
    if (getFromResources) color = ResourcesCompat.getColor(resources, colorId, null)
    if (lollipopOrGreater()) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
    changeStatusIconsColor(barItemsDark)
}

inline fun FragmentActivity.changeStatusIconsColor(barItemsDark: Boolean) {
    // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    val darkIconsLowApi = 0x2000
    // Dark status bar icons exist only from API 23 (M); below that the call does nothing.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        val flags = window.decorView.systemUiVisibility
        // Only the light-status-bar bit is touched, so other visibility flags survive. For
        // example, flags 0x0400 become 0x2400 when dark, and 0x2400 goes back to 0x0400 when
        // light.
        window.decorView.systemUiVisibility = if (barItemsDark)
            flags or darkIconsLowApi
        else
            flags and darkIconsLowApi.inv()
    }
}

/**
 * Only the directory is created on disk; the returned File is just a path and the image file
 * itself doesn't exist yet. Without a fileName, the name comes from the current date and time,
 * with separators swapped for "-" or "_" so it is a usable file name. The extension is the
 * CompressFormat enum name, for example ".JPEG" or ".PNG". Returns null when filesDir is null. The
 * result of mkdirs is not checked.
 */
inline fun Activity.createImageFile(format: Bitmap.CompressFormat, dirName: String, fileName: String? = null): File? {
    val fileFormat = ".${format.name}"
    // The extension is always appended, so a fileName passed in should not already carry one.
    val imageFileName = (fileName ?: SimpleDateFormat.getDateTimeInstance(
        SimpleDateFormat.SHORT,
        SimpleDateFormat.LONG
    )
        .format(Calendar.getInstance().time)
        .replace("/", "-")
        .replace(".", "-")
        .replace(":", "-")
        .replace(" ", "_")) + fileFormat
    val storageDir: File? = filesDir?.let { File(it, dirName) }
    if (storageDir?.exists() == false) {
        storageDir.mkdirs()
    }
    return storageDir?.let { File(storageDir, imageFileName) }
}

/**
 * Same path building as createImageFile, but with a ".txt" extension. Only "/", "." and spaces are
 * replaced in the default name; colons are left in place.
 */
inline fun Activity.createTxtFile(dirName: String, fileName: String? = null): File? {
    val fileFormat = ".txt"
    val imageFileName = (fileName ?: SimpleDateFormat.getDateTimeInstance(
        SimpleDateFormat.SHORT,
        SimpleDateFormat.LONG
    )
        .format(Calendar.getInstance().time)
        .replace("/", "-")
        .replace(".", "-")
        .replace(" ", "_")) + fileFormat
    val storageDir: File? = filesDir?.let { File(it, dirName) }
    if (storageDir?.exists() == false) {
        storageDir.mkdirs()
    }
    return storageDir?.let { File(storageDir, imageFileName) }
}

/**
 * On API 16–20 this finishes every activity in the task affinity; from API 21 it finishes the task
 * and also removes it from recents. Below API 16 neither branch matches and nothing happens.
 */
inline fun Activity.finishApplication() {
    val sdk = Build.VERSION.SDK_INT
    when {
        Build.VERSION_CODES.JELLY_BEAN <= sdk && Build.VERSION_CODES.KITKAT_WATCH >= sdk -> finishAffinity()
        Build.VERSION_CODES.LOLLIPOP <= sdk -> finishAndRemoveTask()
    }
}

inline fun FragmentActivity.hasCameraFeature(): Boolean {
    return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
}

inline fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

inline fun FragmentActivity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus, a new unattached View is used so the call still has a view to read a
    // window token from.
    val view = currentFocus ?: View(this)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * FLAG_LAYOUT_NO_LIMITS lets content extend under the screen decorations; showStatusBar clears
 * both flags.
 */
inline fun FragmentActivity.hideStatusBar(layoutNoLimits: Boolean) {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    if (layoutNoLimits) {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}

inline fun FragmentActivity.requestPortraitOrientation() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/**
 * The check uses the application's package name, so it gives the same answer from any Context in
 * the app.
 */
fun Context.isDoBem(): Boolean = applicationContext.packageName.startsWith("app.wl.contadobem")

inline fun Activity.openMaps(
    latitude: Double,
    longitude: Double,
    label: String = ""
) {
    // The q part places a labelled pin. The label is URI-encoded, so "Main St" at -23.5, -46.6
    // gives "geo:-23.5,-46.6?q=-23.5,-46.6(Main%20St)".
    val uri = "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(label)})"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    // Resolving first avoids ActivityNotFoundException; when no maps app is installed, the call
    // silently does nothing.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

inline fun FragmentActivity.openPDFChooser(
    uri: Uri,
    intentTitle: String,
    action: String = Intent.ACTION_VIEW
) {
    // For ACTION_VIEW, the URI is set as data so a viewer opens it. For any other action, such as
    // sending, it goes in EXTRA_STREAM with a subject. The read grant lets the receiving app open
    // a content URI.
    val intent = Intent(action).apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (action == Intent.ACTION_VIEW) {
            setDataAndType(uri, "application/pdf")
        } else {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, intentTitle)
        }
    }
    Intent.createChooser(intent, intentTitle).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (resolveActivity(packageManager) != null) {
            startActivity(this)
        } else {
            // this@openPDFChooser is needed because inside apply, this is the chooser Intent and
            // not the activity.
            DefaultBottomSheet.Builder(this@openPDFChooser)
                .withTitle(MDR.pdf_app_not_found_title)
                .withText(MDR.pdf_app_not_found_message)
                .withText(MDR.pdf_app_not_found_cancel_text)
                .build()
                .show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
        }
    }
}

/**
 * Requests a single permission; the answer arrives in the activity's permission result callback
 * under requestCode.
 */
inline fun Activity.requestPermission(permission: String, requestCode: Int) {
    ActivityCompat.requestPermissions(
        this,
        arrayOf(permission),
        requestCode
    )
}

inline fun FragmentActivity.setTranslucent(translucent: Boolean) {
    if (lollipopOrGreater()) {
        if (translucent) {
            // Passing the flag as both value and mask sets only that bit and leaves the other
            // window flags alone.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}

inline fun FragmentActivity.setupToolbar(
    view: View,
    options: ToolbarOptions = ToolbarOptions()
) {
    // A view that is not a Toolbar only produces a debug log; no listener, icon or title is set.
    val toolbar = view as? Toolbar
    if (toolbar != null) {
        toolbar.setNavigationOnClickListener {
            if (options.finishOnNavigationClick) {
                finish()
            } else {
                onBackPressed()
            }
        }
        // The navigation icon is replaced only when backDrawableId is non-null; otherwise the
        // toolbar keeps its current icon.
        options.backDrawableId?.let(toolbar::setNavigationIcon)
        val title = toolbar.findViewById<TextView>(MDRIds.toolbar_title)
        // titleString, when set, takes priority over the titleId resource.
        if (options.titleString == null) {
            title.setText(options.titleId)
        } else {
            title.text = options.titleString
        }
    } else {
        MerciLogger.debug { "View is not a Toolbar" }
    }
}

inline fun FragmentActivity.shareTextLink(intentTitle: String, intentMessage: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, intentMessage)
        putExtra(Intent.EXTRA_SUBJECT, intentTitle)
    }
    Intent.createChooser(intent, intentTitle).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(this)
    }
}

inline fun FragmentActivity.showDefaultDialog(
    cancelable: Boolean = false,
    title: String = "",
    message: String,
    @StringRes confirmText: Int = MDR.dialog_confirm_text,
    @StringRes cancelText: Int = MDR.dialog_cancel_text,
    noinline actionConfirm: (() -> Unit)? = null,
    noinline actionCancel: (() -> Unit)? = null
): AlertDialog {
    // The confirm button is always added, and its action runs before the dialog closes.
    val builder = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(confirmText) { dialog, _ ->
            actionConfirm?.invoke()
            dialog.dismiss()
        }
    // A cancel button appears only when actionCancel is given, so cancelText is ignored without
    // it.
    actionCancel?.let {
        builder.setNegativeButton(cancelText) { dialog, _ ->
            it.invoke()
            dialog.dismiss()
        }
    }
    return builder.show()
}

/**
 * Inflates the input layout into an AlertDialog and applies the hint and inputType to its
 * EditText. Unlike showDefaultDialog, a button is added only when its label id is non-null, so
 * positiveAction never runs if positiveButton is null. Each button dismisses the dialog before
 * running its action.
 */
fun FragmentActivity.showEditTextDialog(
    message: String,
    @StringRes title: Int? = null,
    @StringRes positiveButton: Int? = null,
    @StringRes negativeButton: Int? = null,
    @StringRes hint: Int? = null,
    positiveAction: ((String?) -> Unit)?,
    negativeAction: (() -> Unit)? = null,
    cancelable: Boolean = true,
    inputType: Int = InputType.TYPE_CLASS_TEXT
): AlertDialog {
    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // No parent is given because AlertDialog attaches the view itself through setView.
    val contentView = inflater.inflate(MDRLayouts.dialog_email_input, null, false) as ConstraintLayout
    val editText = contentView.findViewById<EditText>(MDRIds.editText)
    hint?.let(editText::setHint)
    editText.inputType = inputType
    val builder = AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(cancelable)
        .setView(contentView)
    title?.let(builder::setTitle)
    positiveButton?.let {
        builder.setPositiveButton(it) { dialog, _ ->
            dialog.dismiss()
            // The text is read at click time, after dismiss; the EditText object still holds what
            // was typed.
            positiveAction?.invoke(editText.text?.toString())
        }
    }
    negativeButton?.let {
        builder.setNegativeButton(it) { dialog, _ ->
            dialog.dismiss()
            negativeAction?.invoke()
        }
    }
    return builder.show()
}

inline fun FragmentActivity.showStatusBar() {
    // Both flags are cleared whether or not hideStatusBar set FLAG_LAYOUT_NO_LIMITS.
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

inline fun Activity.startDial(phoneNumber: String) {
    // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
    // needed.
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

inline fun Activity.startSettings() {
    // Opens this app's system details screen, where the user can change permissions, for example
    // after denying one.
    val uri = Uri.fromParts("package", packageName, null)
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = uri
    }
    startActivity(intent)
}

inline fun Activity.storeBitmap(
    bitmap: Bitmap,
    dirName: String,
    format: Bitmap.CompressFormat
): Single<File> {
    // The bitmap is written right away, when storeBitmap is called, not when the Single is
    // subscribed. An I/O exception from the stream is thrown to the caller directly and is not
    // delivered through the Single.
    val file = createImageFile(format, dirName)
    return file?.run {
        FileOutputStream(this).use { fos ->
            bitmap.compress(format, 90, fos)
            fos.flush()
        }
        Single.just(this)
    } ?: Single.error<File>(IllegalStateException("Could not create file into $dirName"))
}

inline fun FragmentActivity.transparentStatusBarColor() {
    // Sets only the color; it doesn't add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the way
    // changeStatusBarColor does.
    if (lollipopOrGreater()) {
        window.statusBarColor = Color.TRANSPARENT
    }
}
