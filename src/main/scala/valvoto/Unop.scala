package valvoto

/**
 * Shares Operators.Value with Binop; a single operand expression is stored.
 */
case class Unop(op: Operators.Value, expr: Expr) extends Expr
