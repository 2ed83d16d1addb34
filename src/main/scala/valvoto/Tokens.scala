/*
 * Defines every kind of token as one Scala Enumeration, each value carrying a display string. For
 * delimiters, operators, keywords and the special functions that string is the exact source
 * spelling, while the first five carry labels instead. The Token alias gives other code a single
 * type for all of them.
 */
package valvoto

object Tokens extends Enumeration {
  type Token = Value
  // special tokens
  val EOF       = Value("<eof>")
  val BAD       = Value("<bad>")
  // identifiers and literals
  val IDENT     = Value("ident")
  val NUMBER    = Value("number")
  val STRING    = Value("string")
  // delimiters
  val LPAREN    = Value("(")
  val RPAREN    = Value(")")
  val LBRACE    = Value("{")
  val RBRACE    = Value("}")
  val DOT       = Value(".")
  val COMMA     = Value(",")
  val COLON     = Value(":")
  val SEMICOLON = Value(";")
  val EQUAL     = Value("=")
  /**
   * Since "=" and "==" are distinct names, Tokens.withName("==") returns EQ and withName("=")
   * returns EQUAL.
   */
  val EQ        = Value("==")
  val NOT       = Value("!")
  val NE        = Value("!=")
  val LT        = Value("<")
  val LE        = Value("<=")
  val GT        = Value(">")
  val GE        = Value(">=")
  val ADD       = Value("+")
  val SUB       = Value("-")
  val MUL       = Value("*")
  val DIV       = Value("/")
  val MOD       = Value("%")
  val AND       = Value("&&")
  val OR        = Value("||")
  // keywords
  val INT       = Value("Int")
  val CLASS     = Value("class")
  val EXTENDS   = Value("extends")
  val DEF       = Value("def")
  val VAL       = Value("val")
  val WHILE     = Value("while")
  val IF        = Value("if")
  val ELSE      = Value("else")
  val VAR       = Value("var")
  val SET       = Value("set")
  val DO        = Value("do")
  val FALSE     = Value("false")
  val TRUE      = Value("true")
  val NEW       = Value("new")
  val THIS      = Value("this")
  val RETURN    = Value("return")
  // special functions
  val PRINT_INT = Value("printInt")
  val PRINT_CHAR= Value("printChar")
  val READ_INT  = Value("readInt")
  val READ_CHAR = Value("readChar")
}
