/*
 * Expression node holding a receiver expression, a method Name and argument expressions.
 */
package valvoto

case class Call(receiver: Expr, method: Name, args: List[Expr]) extends Expr
