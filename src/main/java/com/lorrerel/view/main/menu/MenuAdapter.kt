/*
 * Shows menu entries of two kinds, static menus and external links, in a RecyclerView, with each
 * kind getting its own view holder but the same MenuItemBinding layout. setItems replaces the
 * whole list, getItemViewType maps each entry to a type constant, and onCreateViewHolder and
 * onBindViewHolder use that constant to pick and fill the matching holder. Both holders send
 * clicks to the onItemClick callback given to the constructor.
 */
package com.lorrerel.view.main.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.core.ui.menu.MenuItem as Menu
import com.lorrerel.databinding.MenuItemBinding

class MenuAdapter(private val onItemClick: (Menu) -> Unit = {}): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_STATIC_MENU = 0
        const val TYPE_EXTERNAL_LINK = 1
    }

    //region [ViewHolders]

    inner class StaticMenuViewHolder(private val binding: MenuItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(menuItem: Menu.StaticMenu) {
            binding.textViewTitle.text = menuItem.title
            // The drawable is resolved with the container's context, so it follows that context's
            // theme.
            binding.icon.setImageDrawable(AppCompatResources.getDrawable(binding.container.context, menuItem.iconRes))

            // badgeCount is a function, read at bind time, so the badge shows the count from the
            // last bind; a count of 3 shows "3", while 0 or any negative value hides the badge
            // with GONE.
            val indicatorValue = menuItem.badgeCount.invoke()
            if (indicatorValue > 0) {
                binding.indicatorTextView.text = indicatorValue.toString()
                binding.cBadge.visibility = View.VISIBLE

            } else {
                binding.cBadge.visibility = View.GONE
            }


            // The container's view id comes from the menu item's id through toInt.
            binding.container.id = menuItem.id.toInt()
            // Items with a disabled reason are shown dimmed
            binding.container.alpha = if (menuItem.disabledReason.invoke() != null) 0.5f else 1f

            // Each bind sets a new listener in place of the old one, so a reused holder reports
            // the item it now shows.
            binding.container.setOnClickListener {
                onItemClick(menuItem)
            }
        }
    }

    inner class ExternalLinkViewHolder(private val binding: MenuItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(menuItem: Menu.ExternalLinkMenu) {
            binding.textViewTitle.text = menuItem.name
            // The icon is set from a bitmap here, not a resource, and the badge view is never
            // touched by this holder.
            binding.icon.setImageBitmap(menuItem.icon)

            binding.container.id = menuItem.id.toInt()
            binding.container.alpha = if (menuItem.disabledReason.invoke() != null) 0.5f else 1f

            binding.container.setOnClickListener {
                onItemClick(menuItem)
            }
        }
    }

    //endregion [ViewHolders]

    //region [RecyclerView.Adapter]


    private val items = mutableListOf<Menu>()

    // The adapter keeps its own copy of the entries, so later changes to newItems do not reach it.
    // Every call redraws all rows.
    fun setItems(newItems: List<Menu>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // The id is the item's hashCode widened to Long, so equal items get equal ids.
    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        TYPE_STATIC_MENU -> StaticMenuViewHolder(MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        TYPE_EXTERNAL_LINK -> ExternalLinkViewHolder(MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> throw IllegalArgumentException("Unsupported view type")
    }

    // Any other item type maps to -1, and onCreateViewHolder rejects that value with
    // IllegalArgumentException.
    override fun getItemViewType(position: Int): Int = when(items[position]) {
        is Menu.StaticMenu -> TYPE_STATIC_MENU
        is Menu.ExternalLinkMenu -> TYPE_EXTERNAL_LINK
        else -> -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts hold only because the holder was created for this position's view type.
        when(holder) {
            is StaticMenuViewHolder -> holder.bind(item as Menu.StaticMenu)
            is ExternalLinkViewHolder -> holder.bind(item as Menu.ExternalLinkMenu)
        }
    }

    // Payloads are never read, so a partial rebind repeats the full bind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when(holder) {
            is StaticMenuViewHolder -> holder.bind(items[position] as Menu.StaticMenu)
            is ExternalLinkViewHolder -> holder.bind(items[position] as Menu.ExternalLinkMenu)
        }
    }

    //endregion [RecyclerView.Adapter]
}
