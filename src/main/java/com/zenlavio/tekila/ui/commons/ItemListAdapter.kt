package com.zenlavio.tekila.ui.commons

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over a list that submitList replaces whole; bind shows one item in its holder.
 */
abstract class ItemListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var items: List<T> = emptyList()

    fun submitList(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    abstract fun bind(holder: VH, item: T)

    override fun onBindViewHolder(holder: VH, position: Int) = bind(holder, items[position])

    override fun getItemCount() = items.size
}
