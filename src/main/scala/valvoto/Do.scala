/*
 * Statement node that wraps a single expression and nothing else.
 */
package valvoto

case class Do(expr: Expr) extends Stat
