/*
 * Statement node with a condition expression and two required statement branches.
 */
package valvoto

case class If(cond: Expr, thenp: Stat, elsep: Stat) extends Stat
