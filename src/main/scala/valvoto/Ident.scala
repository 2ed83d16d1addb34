/*
 * Expression node that refers to a single Name and holds nothing else.
 */
package valvoto

case class Ident(name: Name) extends Expr
