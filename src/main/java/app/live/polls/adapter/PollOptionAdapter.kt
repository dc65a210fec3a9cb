/*
 * Shows poll options as clickable text rows and reports a tapped option to the caller's callback.
 * A results-mode flag turns that reporting off. Row identity for diffing comes from each option's
 * index.
 */
package app.live.polls.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.R
import co.classplus.app.data.model.antmedia.OptionData

class PollOptionAdapter(private val onOptionSelected: (OptionData) -> Unit) :
    ListAdapter<OptionData, RecyclerView.ViewHolder>(OptionDiff) {

    /**
     * Flipped by setResultsMode; read on every click, not only at bind time.
     */
    private var isResultsMode = false

    fun isAnswerable() = !isResultsMode

    fun setResultsMode(isResultsMode: Boolean) {
        this.isResultsMode = isResultsMode
        // The flag is not part of OptionData, so the diff cannot see it; a full rebind is forced
        // instead.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.poll_option, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below requires poll_option's root to be a TextView, or binding throws.
        val option = getItem(position)
        (holder.itemView as TextView).text = option.text
        holder.itemView.isSelected = option.isSelected
        // Checked when the row is clicked, so switching to results mode also silences rows that
        // are already bound.
        holder.itemView.setOnClickListener { if (isAnswerable()) onOptionSelected(option) }
    }

    private object OptionDiff : DiffUtil.ItemCallback<OptionData>() {
        /**
         * Two options sharing an index count as the same row.
         */
        override fun areItemsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem.index == newItem.index
        override fun areContentsTheSame(oldItem: OptionData, newItem: OptionData) = oldItem == newItem
    }
}
