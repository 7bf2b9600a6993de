/*
 * Lists answer strings and keeps a single selected row. A click on any row moves the selection,
 * rebinds the old and new rows so their indicators follow, and passes the chosen text to the
 * AnswerListener. The selection lives only in selectedPosition and starts empty.
 */
package kit.merci.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.account.R
import kit.merci.account.ui.holder.AnswerViewHolder

class AnswerAdapter(
    private val answers: List<String>,
    private val delegate: AnswerListener
) : RecyclerView.Adapter<AnswerViewHolder>() {

    /**
     * Null until the first click, then the adapter position of the chosen answer.
     */
    private var selectedPosition: Int? = null

    override fun onBindViewHolder(vh: AnswerViewHolder, position: Int) {
        vh.text.text = answers[position]
        // The lambda is true only for the selected row, so each rebind after notifyItemChanged
        // recomputes the indicator.
        vh.indicator.makeVisibleOrInvisible {
            selectedPosition != null
                    && position == selectedPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val itemView = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.item_answer, parent, false)
        val viewHolder = AnswerViewHolder(itemView)
        // One listener is made per holder, and it reads holder.adapterPosition at click time, so
        // it follows the holder when it is recycled to another position.
        viewHolder.itemView.setOnClickListener(
            AnswerClickListener(viewHolder)
        )
        return viewHolder
    }

    override fun getItemCount() = answers.size

    private inner class AnswerClickListener(
        private val holder: AnswerViewHolder
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The previous position is saved before it is overwritten so that row can be rebound
            // too; moving from 1 to 3 notifies row 3 and then row 1.
            val lastPosition = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(holder.adapterPosition)
            if (lastPosition != null) notifyItemChanged(lastPosition)
            delegate.onAnswerSelected(
                answers[holder.adapterPosition]
            )
        }
    }

    interface AnswerListener {
        fun onAnswerSelected(answer: String)
    }
}
