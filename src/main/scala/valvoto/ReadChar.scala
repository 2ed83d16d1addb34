/*
 * Expression node with no fields, the same empty shape as ReadInt.
 */
package valvoto

case class ReadChar() extends Expr
