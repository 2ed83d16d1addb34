package valvoto

/**
 * The operator type is OP.Value, the same type that Unop uses.
 */
case class Binop(op: OP.Value, left: Expr, right: Expr) extends Expr
