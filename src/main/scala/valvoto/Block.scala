/*
 * Expression node holding a list of statements and one main expression.
 */
package valvoto

case class Block(stats: List[Stat], main: Expr) extends Expr
