/*
 * True for any size whose two sides are both unknown, because data class equality is used.
 */
package app.layout

val Size.isUndefined: Boolean
  get() = this == Size.UNDEFINED
