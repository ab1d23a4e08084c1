/*
 * Lists the single joining style the formatter offers; a new style means a new constant here.
 */
package com.lorrerel.profinanceapi.enums

/** How utils.ValueFormatter joins a value and its unit: SIMPLE writes "value unit". */
enum class FormatStyle {
    SIMPLE,
}
