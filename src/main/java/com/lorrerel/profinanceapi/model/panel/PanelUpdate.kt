package com.lorrerel.profinanceapi.model.panel

/** A change to a panel's menu entry: the count its badge shows. */
class PanelUpdate(val panelId: Long, val badgeCount: Int)
