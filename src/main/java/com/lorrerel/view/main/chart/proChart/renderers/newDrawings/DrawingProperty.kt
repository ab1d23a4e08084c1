/*
 * Defines the kinds of row in a property sheet as subclasses of one base, which gives each row an
 * identity. The id is created on first read and then kept. Rows only hold their values and the
 * callbacks their creator passes in; the sheet decides how to show them.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings

import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.DrawingLevel
import java.util.UUID

/**
 * A row of a property sheet (a drawing tool's or an indicator's); [id] tells rows apart when the
 * sheet's list changes. It is made on first use, so rows that Gson loads have one too.
 */
abstract class DrawingProperty {
    /**
     * Transient keeps Gson from writing or reading it, so a reloaded row gets a new id instead of
     * its old one.
     */
    @Transient private var uuid: UUID? = null

    /**
     * The first read creates and stores a random id, so later reads return the same one; the
     * property is open so a subclass can supply its own.
     */
    open val id: UUID
        get() = uuid ?: UUID.randomUUID().also { uuid = it }
}

/** A section title. */
class HeaderItem(val title: String) : DrawingProperty()

/** A point of the tool: its time and price (editable) in the instrument's format. */
class PropertyItem(
    val data: ScreenPoint2,
    val instrument: Instrument,
    val onPointChange: (ScreenPoint2) -> Unit,
) : DrawingProperty()

/** A level of a Fibonacci tool: its ratio (editable) and a button that removes it. */
class LevelItem(val level: DrawingLevel) : DrawingProperty()

/** The button that adds a level. */
class AddLevelItem : DrawingProperty()

/** A titled value the user edits as text (e.g. a width in pixels). */
class ValueItem(val title: String, val value: String, val onValueChange: (String) -> Unit) : DrawingProperty()

/** A titled button, with a colour swatch when [color] is set. */
class ButtonItem(val title: String, val color: Int?, val onClick: () -> Unit) : DrawingProperty()

/** Blank space between sections. */
open class SpacerItem : DrawingProperty()

/** A thin line between rows. */
open class DividerItem : DrawingProperty()

/** The space that ends the sheet. */
open class EmptyItem : DrawingProperty()
