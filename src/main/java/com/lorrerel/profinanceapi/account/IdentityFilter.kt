/*
 * Returns the very list it is given; nothing is copied or dropped.
 */
package com.lorrerel.profinanceapi.account

/** The report filter that keeps every row as parsed (ReportParser.createRequest's default). */
object IdentityFilter : (List<*>) -> List<*> {
    override fun invoke(items: List<*>): List<*> = items
}
