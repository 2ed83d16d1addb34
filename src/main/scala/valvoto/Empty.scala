/*
 * Expression node with no fields, so all its instances compare equal.
 */
package valvoto

case class Empty() extends Expr
