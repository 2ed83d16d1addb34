/*
 * Expression node carrying its literal value as a Scala Int.
 */
package valvoto

case class IntLit(value: Int) extends Expr
