package valvoto

import java.io.{IOException, InputStream}
import scala.collection.mutable.HashMap
import Tokens._

/**
 * A hand-written scanner (or tokeniser) for source files.
 */
class Scanner (in: InputStream) {

  // Special character marking the end of the input.
  private val EOF_CH = '\uFFFF' // end-of-file character, dec=65535

  // a dictionary of reserved words
  private val keywords = new HashMap[String, Token]
  keywords("class") = CLASS
  keywords("extends") = EXTENDS
  keywords("def") = DEF
  keywords("val") = VAL
  keywords("Int") = INT
  keywords("while") = WHILE
  keywords("if") = IF
  keywords("else") = ELSE
  keywords("var") = VAR
  keywords("set") = SET
  keywords("do") = DO
  keywords("false") = FALSE
  keywords("true") = TRUE
  keywords("new") = NEW
  keywords("this") = THIS
  keywords("return") = RETURN
  keywords("printInt") = PRINT_INT
  keywords("printChar") = PRINT_CHAR
  keywords("readInt") = READ_INT
  keywords("readChar") = READ_CHAR

  // the 'values' of the current token 
  var token: Token = BAD             // current token
  var chars: String = _              // string representation of current token
  var start: Int = 0                 // starting position (line,column) of current token

  // Holds the characters that make up for a single token, when characters
  // are read from the input stream.
  private val buf = new StringBuffer

  // The characters from the input stream are read one-by-one.  The next
  // character is stored in `ch'.  End-of-file is represented by a special
  // character; this makes the implementation easier and faster.  Note that
  // this EOF_CH does not necessarily correspond to an actual character in
  // the input stream; it is just a convenient representation of the
  // place where the input ends.
  private var ch: Char = ' '

  // The current line number, and the current column number; the column
  // number is the number of the current character in the current line.
  private var line, column: Int = _

  // The last character read from the input stream; it is written to "ch"
  // right after being recorded here.
  private var oldch: Char = ' ' // used to solve the \r\n problem

  // constructor
  line = 1
  column = 0
  // Reads the first character and token, so `token` is valid as soon as the scanner exists.
  nextCh
  nextToken

  // reads a character from the input stream.
  private def readCh: Char = {   
    val c = in.read
    if (c < 0) EOF_CH else c.toChar // End-of-file is represented by a negative number.
  }

  // advance to the next character, and update the line and column numbers.
  private def nextCh {
    if (ch != EOF_CH) {
      // The counts belong to the character being left, so the first character after a newline is
      // at column 1.
      if (ch == '\n') { line += 1; column = 1 } else column += 1
      try {
        ch = readCh
        // A "\r" followed by "\n" is read as one character: the "\n" is dropped and the next
        // character is read instead, so CRLF counts as a single line break.
        oldch = if (oldch == '\r' && ch == '\n') readCh else ch  // the actual \r\n replacement happens here
        // A lone "\r" becomes "\n", so the scanner only ever sees "\n" as a line end, while oldch
        // keeps the raw "\r" for the check above.
        ch = if (oldch == '\r') '\n' else oldch // the replacement is safely stored in ch and oldch
      } catch {
        case e: IOException => Report.fail(start, e.getMessage)
      }
    }
  }

  // the string representation of the current token
  def representation = token match {
    case NUMBER | IDENT | STRING => token.toString + "(\"" + chars + "\")"
    case _ => token.toString
  }

  // reads the next token from the input
  private def readToken: Token = {
    if (ch == EOF_CH) return EOF

    // match an identifier
    if (Character.isLetter(ch)) {
      buf.setLength(0)
      buf.append(ch)
      nextCh
      // An underscore may follow the first letter but cannot start an identifier.
      while (Character.isLetterOrDigit(ch) || ch == '_') {
        buf.append(ch)
        nextCh
      }

      chars = buf.toString
      // Lookup is case-sensitive, so only "Int" is a keyword and "int" is an identifier.
      keywords.get(chars) match {
        case Some(keyword) => return keyword
        case None => return IDENT
      }
    }

    // Match a number
    if (ch == '0') {
      chars = "0"
      nextCh
      return NUMBER
    }
    if (Character.isDigit(ch)) {
      buf.setLength(0)
      buf.append(ch)
      nextCh
      while (Character.isDigit(ch)) {
        buf.append(ch)
        nextCh
      }

      chars = buf.toString
      return NUMBER
    }

    // match a string
    if (ch == '\"') {
      nextCh
      buf.setLength(0)
      // Strings have no escapes and cannot span lines.
      while (ch != '\"') {
        if (ch == '\n' || ch == EOF_CH) {
          Report.fail(start, "unterminated string")
        }
        buf.append(ch)
        nextCh
      }
      // Skips the closing quote.
      nextCh
      chars = buf.toString
      return STRING
    }

    ch match {
      case '.' => nextCh; return DOT
      // an OPERATOR, such as ";" or "+"

      case '(' => nextCh; return LPAREN
      case ')' => nextCh; return RPAREN
      case '{' => nextCh; return LBRACE
      case '}' => nextCh; return RBRACE
      case ',' => nextCh; return COMMA
      case ':' => nextCh; return COLON
      case ';' => nextCh; return SEMICOLON
      // One character of lookahead decides between "=" and "==", and likewise for "!", "<" and
      // ">".
      case '=' => nextCh
        if (ch != '=') return EQUAL
        else {
          nextCh
          return EQ
        }
      case '!' => nextCh
        if (ch != '=') return NOT
        else {
          nextCh
          return NE
        }
      case '<' => nextCh
        if (ch != '=') return LT
        else {
          nextCh
          return LE
        }
      case '>' => nextCh
        if (ch != '=') return GT
        else {
          nextCh
          return GE
        }
      case '+' => nextCh; return ADD
      case '-' => nextCh; return SUB
      case '*' => nextCh; return MUL
      case '/' => nextCh; return DIV
      case '%' => nextCh; return MOD
      // We don't accept "&" and "|". But some common typos are given helpful error messages
      case '&' => nextCh;
        if (ch == '&') {
          nextCh; return AND
        } else {
          Report.fail(start, "use && instead of &"); return null
        }
      case '|' => nextCh;
        if (ch == '|') {
          nextCh; return OR
        } else {
          Report.fail(start, "use || instead of |"); return null
        }
      case _ => Report.fail(start, "invalid character: '" + ch + "'"); return BAD
    }
  }

  /* Read the next token: this method sets the variables 'token', 'chars' and
   * 'start' */
  def nextToken() {
    // A "/" can start a comment or be a division, so it is handled here rather than in readToken.
    while (ch == '/' || Character.isWhitespace(ch)) {
      // "whitespace" and comment handling
      if (ch != '/')
        nextCh // this skips normal whitespace such as ' '
      else {
        // The position is taken before the "/" is consumed, so a DIV token points at the slash.
        start = Position.encode(line, column)
        nextCh
        if (ch != '/') {
          // The "/" is already consumed, so DIV must be returned here.
          token = DIV; return
        } else {
          // The newline is left in `ch`, and the outer loop skips it as whitespace.
          while (ch != '\n' && ch != EOF_CH) {
            nextCh
          }
        }
      }
    }
    start = Position.encode(line, column)
    token = readToken
  }

}
