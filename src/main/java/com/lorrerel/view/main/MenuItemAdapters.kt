/*
 * Builds the side menu's rows and sizes the menu's container. The provider returns one row adapter
 * for both static and external-link view types. Each bind reads the row height, the expanded flag
 * and the last selected id from MainMenuAdapter's shared state, so a change there shows only after
 * the rows are bound again. The two layout actions set the container's width from the same state,
 * one for tablets and one for phones.
 */
package com.lorrerel.view.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.core.ui.menu.MenuItem
import com.lorrerel.databinding.MenuItemBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.ItemAdapter
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.utils.settings.MenuItemType

/** The row adapters of the side menu by view type: a click on the selected row is a repeat click. */
internal class MenuItemAdaptersProvider(
    private val onMenuItemClick: (MenuItem) -> Unit,
    private val onMenuItemRepeatClick: () -> Unit
) : () -> Map<Int, ItemAdapter> {
    override fun invoke(): Map<Int, ItemAdapter> {
        // One instance serves both keys, so both row types share the same click callbacks.
        val adapter = MenuRowAdapter(onMenuItemClick, onMenuItemRepeatClick)
        return mapOf(MenuItemType.STATIC_MENU.key to adapter, MenuItemType.EXTERNAL_LINK_MENU.key to adapter)
    }
}

private class MenuRowAdapter(
    private val onMenuItemClick: (MenuItem) -> Unit,
    private val onMenuItemRepeatClick: () -> Unit
) : ItemAdapter {

    class Holder(val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        Holder(MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val binding = (holder as Holder).binding
        val menuItem = item as MenuItem
        /**
         * Assigned in both item branches; a header returns before the value is needed.
         */
        val disabledReason: String?
        when (menuItem) {
            is MenuItem.StaticMenu -> {
                binding.textViewTitle.text = menuItem.title
                binding.icon.setImageDrawable(AppCompatResources.getDrawable(binding.root.context, menuItem.iconRes))
                // A count of 3 shows the badge with "3"; a count of 0 hides the badge, though its
                // text is still set.
                val badge = menuItem.badgeCount()
                binding.indicatorTextView.text = badge.toString()
                binding.cBadge.visibility = if (badge > 0) View.VISIBLE else View.GONE
                disabledReason = menuItem.disabledReason()
            }
            is MenuItem.ExternalLinkMenu -> {
                binding.textViewTitle.text = menuItem.name
                binding.icon.setImageBitmap(menuItem.icon)
                // External links never show a badge.
                binding.cBadge.visibility = View.GONE
                disabledReason = menuItem.disabledReason()
            }
            is MenuItem.Header -> return
        }
        /**
         * Height and title visibility come from the menu-wide state, so a collapsed menu binds
         * rows that show only their icons.
         */
        binding.container.minimumHeight = MainMenuAdapter.getMenuMinHeight()
        binding.textViewTitle.visibility = if (MainMenuAdapter.isExpanded()) View.VISIBLE else View.GONE
        /**
         * A disabled row is only drawn at half opacity; it still gets the click listener below.
         */
        binding.container.alpha = if (disabledReason != null) 0.5f else 1f
        /**
         * Selection is worked out again on every bind from the last selected id, so binding the
         * rows again is what moves the highlight.
         */
        val selected = menuItem.id == MainMenuAdapter.getLastSelectedId()
        binding.container.isSelected = selected
        binding.container.setBackgroundColor(
            if (selected) binding.root.context.resolveColor(R.attr.color_menu_selected) else 0
        )
        binding.container.setOnClickListener {
            // The selected row reports a repeat click without its item, while any other row passes
            // itself to the click callback.
            if (selected) onMenuItemRepeatClick() else onMenuItemClick(menuItem)
        }
    }
}

/** On a tablet the menu is a side panel: its full width when expanded, a row's height (icons only) when not. */
internal class TabletMenuLayoutAction(private val viewGroup: ViewGroup, adapter: MainMenuAdapter) : () -> Unit {
    override fun invoke() {
        // When the view has no layout params, nothing changes.
        viewGroup.layoutParams?.let {
            // When collapsed, the width equals a row's minimum height, which gives a square column
            // of icons.
            it.width = if (MainMenuAdapter.isExpanded()) MainMenuAdapter.getMenuWidth() else MainMenuAdapter.getMenuMinHeight()
            // Assigning the params back makes the view lay out again; changing the fields alone
            // would not.
            viewGroup.layoutParams = it
        }
    }
}

/** On a phone the menu keeps its full width and is shown or hidden as a whole. */
internal class PhoneMenuLayoutAction(private val viewGroup: ViewGroup, adapter: MainMenuAdapter) : () -> Unit {
    override fun invoke() {
        viewGroup.layoutParams?.let {
            // The expanded flag is not read here, so the width is always the full menu width.
            it.width = MainMenuAdapter.getMenuWidth()
            viewGroup.layoutParams = it
        }
    }
}
