/*
 * Statement node with a condition expression and a single body statement.
 */
package valvoto

case class While(cond: Expr, body: Stat) extends Stat
