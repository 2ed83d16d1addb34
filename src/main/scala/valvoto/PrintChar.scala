/*
 * Statement node holding one expression, the same shape as PrintInt.
 */
package valvoto

case class PrintChar(expr: Expr) extends Stat
