package valvoto;

import java.io.InputStream

/** This class implements a parser for the Valvoto language. */
class Parser (in: InputStream) extends Scanner(in) {
	import scala.collection.mutable.ListBuffer
	import Tokens._
	import Operators.{NEG, token2op}
	
	/** <p>Parses a comma separated sequence of expressions.</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>expression &#123; , expression &#125;</pre>
	 */
	private def expressions(): List[Expr] = {
		val exprs = new ListBuffer[Expr]()
		exprs += expression()
		while (check(COMMA)) {
			exprs += expression()
		}
		exprs.toList
	}

	/** <p>Parses parenthesized arguments.</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>&#40; [ expressions ] &#41;</pre>
	 */
	private def arguments(): List[Expr] = {
		var args: List[Expr] = Nil
		accept(LPAREN)
		if (token != RPAREN) {
			args = expressions()
		}
		accept(RPAREN)
		args
	}
	
	/** <p>Parses simple factors that do not contain recursive calls.</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>
	 *   ident | this | number | string | true | false | readInt | readChar
	 *   | &#40; expression &#41;
	 *   | &#123; statements return expression &#125;
	 *   | new ident arguments</pre>
	 * 
	 * <p>
	 *   string is not an expression but it is converted into an expression.
	 * </p>
	 */
	private def simpleFactor(): Expr = {
		val pos = start
		token match {
			case IDENT =>
				new Ident(ident()).setPos(pos)
			case THIS =>
				nextToken()
				new Ident(new Name("this")).setPos(pos)
			case NUMBER =>
				new IntLit(number()).setPos(pos)
			case STRING =>
				// The token text must be captured before nextToken(), which moves on to the
				// following token.
				val strIter = chars.iterator
				nextToken()
				
				// The string becomes a list built with `new`, starting from the last character.
				// For example "ab" gives Cons(97, Cons(98, Nil)). Every node gets the literal's
				// position.
				strIter.foldRight[Expr](new New(new Name("Nil"), Nil).setPos(pos)){
					(ch : Char, expr : Expr) =>
					new New(new Name("Cons"), List(new IntLit(ch.toInt).setPos(pos), expr)).setPos(pos)
				}
			case FALSE =>
				nextToken()
				// There is no boolean literal node: false is 0 and true is 1.
				new IntLit(0).setPos(pos)
			case TRUE =>
				nextToken()
				new IntLit(1).setPos(pos)
			case READ_INT =>
				nextToken()
				new ReadInt().setPos(pos)
			case READ_CHAR =>
				nextToken()
				new ReadChar().setPos(pos)
			case LPAREN =>
				nextToken()
				val expr = expression()
				accept(RPAREN)
				expr
			case LBRACE =>
				nextToken()
				val stats = statements()
				accept(RETURN)
				val expr = expression()
				accept(RBRACE)
				new Block(stats, expr).setPos(pos)
			case NEW => 
				nextToken()
				new New(ident(), arguments()).setPos(pos)
			case _ =>
				error("factor")
				null
		}
	}
	
	/** <p>Parses factors that may contain recursive calls.</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>simpleFactor &#123;. ident [ arguments ] &#125;</pre>
	 */
	private def factor(): Expr = {
		var prefix = simpleFactor()
		while (check(DOT)) {
			// DOT is already consumed, so the node is positioned at the selector name.
			val pos = start
			val selector = ident()
			// A selector followed by `(` is a method call; otherwise it is a field selection.
			prefix = token match {
				case LPAREN =>
					new Call(prefix, selector, arguments()).setPos(pos)
				case _ =>
					new Select(prefix, selector).setPos(pos)
			}
		}
		prefix
	}

	/** <p>Parses prefixed factors (unary operators).</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>[ - | ! ] factor</pre>
	 */
	private def signedFactor(): Expr = {
		// The position is taken before the sign is consumed, so the Unop points at the sign.
		val pos = start
		if (check(SUB)) {
			// The sign applies to one factor, so `-a * b` is `(-a) * b`. A second sign such as `-
			// -a` reaches simpleFactor and fails.
			new Unop(NEG, factor()).setPos(pos)
		} else if (check(NOT)) {
			not(factor())
		} else {
			factor()
		}
	}

	/** <p>Parses terms (factors infixed with *, /, %, &amp;&amp;).</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>signedFactor &#123; ( * | / | % | && ) signedFactor &#125;</pre>
	 */
	private def term(): Expr = {
		var expr = signedFactor()
		while (token == MUL || token == DIV || token == MOD || token == AND) {
			val pos = start
			val op = token2op(token)
			nextToken()
			// The loop folds to the left, so `a / b / c` is `(a / b) / c`.
			expr = new Binop(op, expr, signedFactor()).setPos(pos)
		}
		expr
	}

	/** <p>Parses expressions (terms infixed with +, -, ||).</p>
	 * <p><b>Left syntax:</b></p>
	 * 
	 * <pre>term &#123; ( + | - | || ) term &#125;</pre>
	 */
	
	private def sumExpression(): Expr = {
		var expr = term()
		while (token == ADD || token == SUB || token == OR) {
			val pos = start
			if (token != OR) {
				val op = token2op(token)
				nextToken()
				expr = new Binop(op, expr, term()).setPos(pos)
			} else {
				nextToken()
				// `a || b` is built as `!(!a && !b)`, so no OR node is ever created. It has the
				// same precedence as + and -, and folds left like them.
				expr = not(new Binop(Operators.AND, not(expr), not(term())).setPos(pos))
			}
		}
		expr
	}
	
	// Parses a sum expression optionally compared with a second one.
	private def expression(): Expr = {
		val expr = sumExpression()
		token match {
			// Only one comparison is taken. In `a < b < c` the second `<` is left for the caller,
			// where it is a syntax error.
			case EQ|NE|LT|LE|GT|GE =>
				val pos = start
				val op = token2op(token)
				nextToken()
				new Binop(op, expr, sumExpression()).setPos(pos)
			case _ =>
				expr
		}
	}
	
	private def not(tree: Expr): Expr = {
		// The negation takes the position of the expression it wraps.
		new Unop(Operators.NOT, tree).setPos(tree.pos)
	}
	
	
  private def statements(): List[Stat] = {
    val stats = new ListBuffer[Stat]()
    var moreStats = true
    while (moreStats){
      token match {
        // The list ends at the first token that cannot start a statement. An empty list is valid.
        case WHILE | IF | SET | DO | PRINT_INT| PRINT_CHAR | LBRACE| VAR => 
          // VAR is accepted only inside a statement list, not by statement(). So `while (c) var x:
          // Int = 1;` is rejected.
          stats += (if(token != VAR ) statement() else varDecl())
        case _ =>
          moreStats = false
      }
    }
    stats.toList
  }

	private def statement(): Stat = {
	  val pos = start
	  if(check(WHILE)){
	    accept(LPAREN);
	    val cond = expression()
	    accept(RPAREN);
	    new While(cond,statement()).setPos(pos)
	  }else if(check(IF)){
	    accept(LPAREN);
	    val cond = expression()
	    accept(RPAREN);
	    val thenp = statement()
	    // A missing else becomes an empty CompoundStat, so If always has two branches. A dangling
	    // else binds to the innermost if, because the inner statement() checks for ELSE first.
	    val elsep = if(!check(ELSE)) new CompoundStat(Nil) else statement()
	    new If(cond, thenp, elsep).setPos(pos)
	  }else if(check(SET)){
	    val name = ident()
	    accept(EQUAL);
	    val value = expression()
	    accept(SEMICOLON);
	    new Set(name,value).setPos(pos)
	  }else if(check(DO)){
	     val expr = expression()
	     accept(SEMICOLON);
	     new Do(expr).setPos(pos)
	  }else if(check(PRINT_INT)){
	    accept(LPAREN);
	    val expr = expression()
	    accept(RPAREN);
	    accept(SEMICOLON);
	    new PrintInt(expr).setPos(pos)
	  }else if(check(PRINT_CHAR)){
	    accept(LPAREN);
	    val expr = expression()
	    accept(RPAREN);
	    accept(SEMICOLON);
	    new PrintChar(expr).setPos(pos)
	  }else if(check(LBRACE)){
	    val stats = statements()
	    accept(RBRACE)
	    new CompoundStat(stats).setPos(pos)
	  }else{
	    error("statement")
	    null
	  }
	}

	private def varDecl():Var = {
	  val pos = start
	  accept(VAR);
	  val (varName, varType ) = formal()
	  accept(EQUAL)
	  val init = expression()
	  accept(SEMICOLON)
	  new Var(varName,varType,init).setPos(pos)
	}
	
	private def typeTree():TypeTree = {
	  val pos = start
	  token match {
	    case INT =>
	      nextToken()
	      new IntType().setPos(pos)
	    case IDENT =>
	      val name = new Name(chars);
	      nextToken();
	      new ClassType(name).setPos(pos)
	    case _ =>
	      error("a type")
	      null
	  }
	}
	
	private def formals():List[(Name,TypeTree)] = {
	  val fs = new ListBuffer[(Name,TypeTree)]()
	  fs += formal()
	  while (check(COMMA)) {
	    fs += formal()
	  }
	  fs.toList
	}

	private def formal(): (Name, TypeTree) = {
	  val name = ident()
	  accept(COLON)
	  val typeName = typeTree()
	  (name, typeName)
	}

	private def member():Member = {
	  val pos = start
	  // A member without `val` must be a `def`.
	  if(!check(VAL)){ //method
	    accept(DEF)
	    val name = ident()
	    accept(LPAREN)
	    val params = if(token != RPAREN) formals() else Nil
	    accept(RPAREN)
	    // A `{` right after the parameters gives a body of statements with no return type
	    // (NoType), ending in Empty. Otherwise the form is `: type = expression;`.
	    if(token != LBRACE){
	      accept(COLON)
	      val retType = typeTree()
	      accept(EQUAL)
	      val body = expression()
	      accept(SEMICOLON)
	      new MethodDef(name, params, retType, body).setPos(pos)
	    }else{
	    	val bpos = start;//a block
	    	accept(LBRACE)
	    	val stats = statements()
	    	accept(RBRACE)
	    	val body = new Block(stats, new Empty()).setPos(bpos)
	      new MethodDef(name, params, new NoType(), body).setPos(pos)
	    }
	  }else{//field
	    val (name, typeName) = formal()
	    accept(SEMICOLON)
	    new FieldDecl(name, typeName).setPos(pos)
	  }
	}

	private def classDef(): ClassDef = {
	  val pos = start
	  accept(CLASS)
	  val name = ident()
	  val parent =  if(!check(EXTENDS)) None else Some(ident())
	  accept(LBRACE)
	  val members = new ListBuffer[Member]()
    while(token != RBRACE )
      members += member()
    accept(RBRACE)
    new ClassDef(name, parent, members.toList).setPos(pos)
	}

	private def program(): Program = {
	  val pos = start
	  val classes = new ListBuffer[ClassDef]()
	  while(token == CLASS)
	    classes += classDef()
	  // A program is zero or more classes followed by exactly one main statement.
	  new Program(classes.toList, statement()).setPos(pos) 
	}

	/** <p>Parses a program.</p>
	 */
	def parse(): Program = {
		val result = program()
		// This rejects any tokens left after the main statement.
		accept(EOF)
		result
	}
	
	// Auxiliary methods for parsing. 
	
	/* Returns the integer value of the current token, and reads the next token.
	 * If the current token is not a valid number (i.e., it does not fit in an
	 * integer), then signals an error and returns 0.
	 */
	private def number(): Int = {
		if (token == NUMBER) {
			val num = chars
			nextToken()
			try {
				// Values outside the Int range, such as 2147483648, raise NumberFormatException.
				java.lang.Integer.parseInt(num)
			} catch {
				case _: NumberFormatException =>
					error("malformed number")
					0
			}
		} else {
			// On a non-NUMBER token, that token is skipped and 0 is returned.
			nextToken()
			0
		}
	}
	
	/* Returns a name constructed from the characters of the current token, and
	 * reads the next token.
	 */
	private def ident(): Name = {
		// Read before accept, which advances past the identifier.
		val name = new Name(chars)
		accept(IDENT)
		name
	}
	
	/* Returns true and reads the next token if current token equals
	 * <code>expected</code>. Otherwise, returns false.
	 */
	private def check(expected: Token): Boolean = {
		if (token == expected) {
			nextToken()
			true
		} else {
			false
		}
	}
	
	/* Requires that current token equals <code>expected</code>, and reads next
	 * token. If this is not the case, signals an error.
	 */
	private def accept(expected: Token) {
		if (token != expected) {
			error(expected)
		} else {
			nextToken()
		}
	}

	/* Terminates parser and displays the given error message
	 * (calls the error reporter).
	 */
	private def error(expected: String) {
		val message =
			"syntax error" +
			"\nexpected: " + expected +
			"\nfound   : " + representation
	  
		Report.fail(start, message)
	}
	
	/* Terminates parser with an error message saying that one token of the
	 * given class was expected.
	 */
	private def error(expected: Token) {
		error("token of class " + expected)
	}
}
