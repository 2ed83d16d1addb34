/*
 * Abstract base for statement trees such as If, While and Var.
 */
package valvoto

abstract class Stat extends Tree
