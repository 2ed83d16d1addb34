/*
 * Abstract base for expression trees such as Binop, Call and Ident.
 */
package valvoto

abstract class Expr extends Tree
