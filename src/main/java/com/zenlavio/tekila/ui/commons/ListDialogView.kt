/*
 * Shows a list dialog of ListDialogItem rows in a RecyclerView, with an optional title. Tapping an
 * enabled row calls the listener with the item and its position, then closes the dialog. Items and
 * listener live only in constructor fields, not in fragment arguments, so a dialog recreated from
 * saved state dismisses itself in onCreate.
 */
package com.zenlavio.tekila.ui.commons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zenlavio.tekila.databinding.ViewListDialogBinding
import com.zenlavio.tekila.databinding.ViewListDialogItemBinding
import com.zenlavio.tekila.ui.extensions.toPx
import com.zenlavio.tekila.ui.extensions.viewLifecycle

/**
 * The defaults give the fragment manager its no-argument constructor when it restores the dialog.
 */
class ListDialogView(
        val title: String? = null,
        items: List<ListDialogItem> = emptyList(),
        listener: ListDialogListener = ListDialogListener { _, _ -> }

) : DialogFragment() {
    companion object {
        fun newInstance(title: String?, items: List<ListDialogItem>, listener: ListDialogListener) =
            ListDialogView(title, items, listener)
    }

    private var binding: ViewListDialogBinding by viewLifecycle()

    // Built once per fragment instance, so the same adapter is reattached if the view is
    // recreated.
    private val adapter = ListAdapter(items, listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored dialog has lost its items and listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ViewListDialogBinding.inflate(inflater, container, false)
        binding.list.adapter = adapter
        // A null, empty or blank title hides the title view entirely.
        binding.title.visibility = if (!title.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.title.text = title

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The window exists by onResume, so the size is set here: a fixed width from 280.toPx,
        // with the height wrapping the list.
        dialog?.window?.setLayout(280.toPx, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private inner class ListAdapter(val items: List<ListDialogItem>, val listener: ListDialogListener) : RecyclerView.Adapter<ListAdapter.ListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder =
            ViewListDialogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).run { ListViewHolder(this) }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)

            // Holders are recycled, so a disabled row must clear any click listener left from an
            // enabled one.
            if (item.enabled) holder.binding.root.setOnClickListener {
                listener.onListItemClicked(item, position)
                dismiss()
            }
            else holder.binding.root.setOnClickListener(null)
        }

        inner class ListViewHolder(val binding: ViewListDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(item: ListDialogItem) {
                binding.text.text = item.text
                // A null icon sets resource 0, which clears any image left by a recycled row, and
                // the view is hidden.
                binding.icon.setImageResource(item.icon ?: 0)
                binding.icon.visibility = if (item.icon == null) View.GONE else View.VISIBLE
            }
        }
    }
}
