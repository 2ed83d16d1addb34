/*
 * Expression node with a class Name and a list of argument expressions.
 */
package valvoto

case class New(name: Name, args: List[Expr]) extends Expr
