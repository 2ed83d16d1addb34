package valvoto

/**
 * Shares OP.Value with Binop; a single operand expression is stored.
 */
case class Unop(op: OP.Value, expr: Expr) extends Expr
