/*
 * Statement node with a Name, a declared TypeTree and an init expression.
 */
package valvoto

case class Var(name: Name, typ: TypeTree, init: Expr) extends Stat
