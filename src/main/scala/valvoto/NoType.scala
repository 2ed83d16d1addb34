/*
 * Type tree with no fields, so all its instances compare equal.
 */
package valvoto

case class NoType() extends TypeTree
