/*
 * Callback taking a String that ignores it; invoking it has no effect.
 */
package com.welvotra.org.work.worker

object RelationTypeCallback : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
