package com.lorrerel.utils.settings

/** A tab of a tab strip: its index among the tabs and its title. */
data class TabItem(val id: Int, val title: String)
