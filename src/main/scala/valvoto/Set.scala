/*
 * Statement node pairing a Name with a single expression.
 */
package valvoto

case class Set(name: Name, expr: Expr) extends Stat
