/*
 * Expression node pairing a prefix expression with a selector Name.
 */
package valvoto

case class Select(prefix: Expr, selector: Name) extends Expr
