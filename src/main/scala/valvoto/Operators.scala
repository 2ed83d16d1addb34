/*
 * Names each expression operator by its source symbol, maps lexer tokens to operators, and
 * separates arithmetic from comparison and logical operators.
 */
package valvoto

import scala.collection.mutable.{Map,HashMap}

object Operators extends Enumeration {
    type Operator = Value
    val ADD = Value("+")
    val SUB = Value("-")
    val MUL = Value("*")
    val DIV = Value("/")
    val MOD = Value("%")
    val EQ = Value("==")
    val NE = Value("!=")
    val LT = Value("<")
    val LE = Value("<=")
    val GT = Value(">")
    val GE = Value(">=")
    val AND = Value("&&")
    /**
     * Shares the name "-" with SUB but is a distinct value, so equality checks tell them apart.
     */
    val NEG = Value("-")
    val NOT = Value("!")

    /**
     * Tokens.SUB maps to SUB, so no lookup here yields NEG.
     */
    val token2op: Map[Tokens.Value, Operator] = new HashMap[Tokens.Value, Operator]()
    token2op(Tokens.ADD) = Operators.ADD
    token2op(Tokens.SUB) = Operators.SUB
    token2op(Tokens.MUL) = Operators.MUL
    token2op(Tokens.DIV) = Operators.DIV
    token2op(Tokens.MOD) = Operators.MOD
    token2op(Tokens.EQ) = Operators.EQ
    token2op(Tokens.NE) = Operators.NE
    token2op(Tokens.LT) = Operators.LT
    token2op(Tokens.LE) = Operators.LE
    token2op(Tokens.GT) = Operators.GT
    token2op(Tokens.GE) = Operators.GE
    token2op(Tokens.AND) = Operators.AND
    token2op(Tokens.NOT) = Operators.NOT

    /**
     * Comparisons, AND and NOT give false.
     */
    def isArithmetic(op: Operator): Boolean =
        op == ADD || op == SUB || op == MUL || op == DIV || op == MOD || op == NEG
}
