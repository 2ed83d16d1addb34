/*
 * Statement node holding one expression, the same shape as PrintChar.
 */
package valvoto

case class PrintInt(expr: Expr) extends Stat
