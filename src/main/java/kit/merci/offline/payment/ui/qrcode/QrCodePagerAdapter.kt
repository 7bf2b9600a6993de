package kit.merci.offline.payment.ui.qrcode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * Two pages: the fragment's QR code, then its barcode, each as an image.
 */
class QrCodePagerAdapter(
    private val context: Context,
    private val fragment: BaseOfflinePaymentQRCodeFragment
) : PagerAdapter() {

    override fun getCount(): Int = 2

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context).apply {
            setImageBitmap(if (position == 0) fragment.qrCodeBitmap else fragment.barcodeBitmap)
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
