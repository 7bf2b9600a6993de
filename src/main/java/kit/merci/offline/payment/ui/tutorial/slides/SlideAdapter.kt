/*
 * Feeds a RecyclerView a fixed set of three tutorial images, where each row inflates the slide
 * item layout and its holder shows the drawable that matches the row's position.
 */
package kit.merci.offline.payment.ui.tutorial.slides

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import kit.merci.offline.payment.DrawableIds
import kit.merci.offline.payment.IdIds
import kit.merci.offline.payment.LayoutIds

class SlideAdapter : RecyclerView.Adapter<SlideAdapter.SlideViewHolder>() {

    private val images = listOf(
        DrawableIds.tutorialSlideFirst,
        DrawableIds.tutorialSlideSecond,
        DrawableIds.tutorialSlideThird
    )

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        // The position indexes straight into images, so getItemCount must stay equal to its size
        // or binding would go out of range.
        holder.setImage(images[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.tutorialSlideItem, parent, false)
        return SlideViewHolder(view)
    }

    override fun getItemCount(): Int = images.size

    inner class SlideViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun setImage(@DrawableRes resource: Int) {
            itemView.findViewById<ImageView>(IdIds.slideImage)
                .setImageResource(resource)
        }
    }
}
