package valvoto

/**
 * The operator type is Operators.Value, the same type that Unop uses.
 */
case class Binop(op: Operators.Value, left: Expr, right: Expr) extends Expr
