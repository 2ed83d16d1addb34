/*
 * Type-checks a program of classes and a main statement, and attaches the resolved symbol to each
 * name it checks through name.sym. analyzeProgram runs four passes in a fixed order: it enters
 * every class into classScope, then records field and method signatures, then checks method
 * bodies, and finally checks the main body. Variable scopes are immutable maps passed through the
 * code. Each statement returns the scope that later statements see. Errors go to Report and
 * checking continues, and a failed expression yields IBadType.
 */
package valvoto

import Operators._

class Analyzer {
  import scala.collection.immutable.ListMap

  /**
   * ListMap keeps insertion order, and adding an existing key replaces its value, so redeclaring a
   * variable shadows the earlier one.
   */
  type Scope[S] = Map[Name, S]

  /**
   * Filled once by analyzeProgram; analyzeType and New can resolve a class only after it has been
   * entered here.
   */
  var classScope: Scope[ClassSymbol] = ListMap.empty
  val emptyVarScope: Scope[VarSymbol] = ListMap.empty

  private def typeError(pos: Int, header: String, found: Type, expected: Type): Unit =
    Report.error(pos, header + "\n" +
          "expected type: " + expected + "\n" +
          "actual type  : " + found)

  /**
   * Subtyping is used for assignments, arguments and results; checkSametype requires exact
   * equality and is used for int operands.
   */
  private def checkSubtype(pos: Int, header: String, found: Type, expected: Type): Unit =
    if (!found.isSubtype(expected)) typeError(pos, header, found, expected)

  private def checkIntType(pos: Int, found: Type): Unit =
    checkSametype(pos, found, IIntType)

  private def checkSametype(pos: Int, found: Type, expected: Type): Unit =
    if (!found.isSametype(expected)) typeError(pos, "Type mismatch", found, expected)

  /**
   * Returns IBadType so an expression case can report an error and still produce a type.
   */
  private def error(pos: Int, message: String): Type = {
    Report.error(pos, message)
    IBadType
  }

  /**
   * A count mismatch is reported at the call position, and type mismatches at each argument's own
   * position; with 3 arguments and 2 parameters, one count error is reported and the first two
   * arguments are still checked.
   */
  private def checkArgs(pos: Int,
                        argpos: List[Int],
                        argtypes: List[Type],
                        paramtypes: List[Type]): Unit = {
    if (argtypes.length != paramtypes.length)
      Report.error(pos, "Wrong number of arguments: " + argtypes.length + "; expected " + paramtypes.length)

    val argsAndParamTypes: List[(Int, Type, Type)] =
      // zipped stops at the shortest list, so after a count mismatch only the overlapping prefix of
      // arguments is still type-checked.
      (argpos, argtypes, paramtypes).zipped.map((p, a, t) => (p, a, t))
    argsAndParamTypes.foreach {
      case (argPos, argType, paramType) =>
        checkSubtype(argPos, "Incompatible argument type", argType, paramType)
    }
  }

  def analyzeExpr(varScope: Scope[VarSymbol], tree: Expr): Type = {
    // Partially applied over the current scope, so each sub-expression is checked in the same
    // scope.
    val analyze = analyzeExpr(varScope, _: Expr)
    tree match {
      case IntLit(value) =>
        IIntType

      // The prefix must have a class type; the field is looked up through that class symbol.
      case Select(prefix, name) =>
        analyze(prefix) match {
          case IClassType(c) =>
            c.lookupField(name) match {
              case Some(f) =>
                name.sym = f
                f.fieldtype
              case None =>
                error(tree.pos, "No such field: " + c.name + "." + name)
            }
          case found =>
            error(prefix.pos, "Not an object: " + prefix + ": " + found)
        }

      // Arguments are analyzed before the class lookup, so their errors appear even for an unknown
      // class; arguments match c.allFields positionally.
      case New(name, args) =>
        val argtypes = args.map(analyze)
        val argpos = args.map(_.pos)
        classScope.get(name) match {
          case Some(c) =>
            name.sym = c
            val fieldtypes = c.allFields.map(_.fieldtype)
            checkArgs(tree.pos, argpos, argtypes, fieldtypes)
            new IClassType(c)
          case None =>
            error(tree.pos, "No such class: " + name)
        }

      case Call(receiver, name, args) =>
        val argtypes = args.map(analyze)
        val argpos = args.map(_.pos)
        analyze(receiver) match {
          case IClassType(c) =>
            c.lookupMethod(name) match {
              case Some(m) =>
                name.sym = m
                checkArgs(tree.pos, argpos, argtypes, m.paramtypes)
                m.restype
              case None =>
                error(tree.pos, "No such method: " + c.name + "." + name)
            }
          case found =>
            error(tree.pos, "Not an object: " + receiver + ": " + found)
        }

      case Unop(op, expr) =>
        checkIntType(tree.pos, analyze(expr))
        IIntType

      // EQ and NE accept any pair related by subtyping in either direction, such as an object and
      // an instance of its subclass; all other operators need int on both sides, and the result is
      // always int.
      case Binop(op, left, right) =>
        val t1 = analyze(left)
        val t2 = analyze(right)
        if (op == EQ || op == NE) {
          if (!t1.isSubtype(t2) && !t2.isSubtype(t1))
            Report.error(tree.pos, "Incompatible types: " + t1 + " <-> " + t2)
        } else {
          checkIntType(left.pos, t1)
          checkIntType(right.pos, t2)
        }
        IIntType

      // Statements thread the scope so each one sees earlier Vars, and main sees all of them; the
      // extended scope is not returned, so these variables do not leak out of the block.
      case Block(stats, main) =>
        val varScope2 =
          stats.foldLeft(varScope)(analyzeStat)
        analyzeExpr(varScope2, main)

      case Empty() =>
        INoType

      case Ident(name) =>
        varScope.get(name) match {
          case Some(v) =>
            name.sym = v
            v.vartype
          case None =>
            error(tree.pos, "Unknown variable " + name)
        }

      case ReadInt() =>
        IIntType

      case ReadChar() =>
        IIntType
    }
  }

  def analyzeStat(varScope: Scope[VarSymbol], tree: Stat): Scope[VarSymbol] = {
    val analyze = analyzeExpr(varScope, _: Expr)
    tree match {
      // Assignment never changes the scope; for an unknown variable the right-hand side is not
      // analyzed.
      case Set(name, expr) =>
        varScope.get(name) match {
          case Some(v) =>
            name.sym = v
            checkSubtype(tree.pos, "Incompatible types", analyze(expr), v.vartype)
          case None =>
            Report.error(tree.pos, "Unknown variable " + name.name)
        }
        varScope

      // The bound and the initializer are resolved in the outer scope, so an initializer cannot
      // refer to the variable it declares.
      case Var(name, bound, init) =>
        val vartype = analyzeType(bound)
        val inittype = analyze(init)
        checkSubtype(tree.pos, "Incompatible types", inittype, vartype)
        newVarSymbol(tree.pos, varScope, (name, vartype))

      case Do(expr) =>
        analyze(expr)
        varScope

      // Both branches get the same scope, and their results are dropped, so a Var inside a branch
      // is local to it.
      case If(cond, thenp, elsep) =>
        checkIntType(cond.pos, analyze(cond))
        analyzeStat(varScope, thenp)
        analyzeStat(varScope, elsep)
        varScope

      case While(cond, body) =>
        checkIntType(cond.pos, analyze(cond))
        analyzeStat(varScope, body)
        varScope

      // Inner declarations are threaded through the list and then discarded.
      case CompoundStat(stats) =>
        stats.foldLeft(varScope)(analyzeStat)
        varScope

      case PrintInt(expr) =>
        checkIntType(tree.pos, analyze(expr))
        varScope

      case PrintChar(expr) =>
        checkIntType(tree.pos, analyze(expr))
        varScope
    }
  }

  def analyzeType(tree: TypeTree): Type = tree match {
    case NoType() =>
      INoType
    case ClassType(name) =>
      classScope.get(name) match {
        case Some(c) =>
          name.sym = c
          new IClassType(c)
        case None =>
          error(tree.pos, "Class " + name + " is unknown")
      }
    case IntType() =>
      IIntType
  }

  /**
   * Takes the name and type as one tuple so it can serve as a foldLeft step over (name, type)
   * pairs.
   */
  def newVarSymbol(pos: Int, scope: Scope[VarSymbol], nt: (Name, Type)): Scope[VarSymbol] = nt match {
    case (paramname, paramtype) =>
      scope + (paramname -> new VarSymbol(pos, paramname, paramtype))
  }

  /**
   * Reads the class and method symbols attached to names by the earlier passes, so it runs after
   * analyzeClass.
   */
  private def analyzeMethodBodies(tree: ClassDef): Unit = {
    val clazz = tree.name.sym.asInstanceOf[ClassSymbol]

    tree.members.foreach {
      case method @ MethodDef(name, params, restype, body) =>
        val paramnames = params.map(_._1)
        val m = name.sym.asInstanceOf[MethodSymbol]

        val selfsym = new VarSymbol(method.pos, method.self, new IClassType(clazz))
        // The scope starts with self bound to the class type, and then each parameter is added; a
        // parameter named like self replaces it.
        val varScope = paramnames.zip(m.paramtypes).foldLeft(emptyVarScope + (method.self -> selfsym))(newVarSymbol(method.pos, _, _))
        // The body's type must be a subtype of the declared result type.
        checkSubtype(body.pos, "Incompatible types", analyzeExpr(varScope, body), m.restype)

      case FieldDecl(name, fieldtype) =>
      // fields have no body to check
    }
  }

  private def analyzeClass(tree: ClassDef): Unit = {
    val clazz = tree.name.sym.asInstanceOf[ClassSymbol]

    tree.members.foreach {
      case method @ MethodDef(name, params, restype, body) =>
        val (_, paramtypes) = params.unzip
        val ptypes = paramtypes.map(analyzeType)
        val restpe = analyzeType(restype)
        val m = new MethodSymbol(method.pos, name, ptypes, restpe)
        // the method found is a double definition unless it is the inherited one
        def isDoubleDef(m1: MethodSymbol) = clazz.superclass match {
          case Some(superclazz) =>
            superclazz.lookupMethod(name) match {
              case Some(o) => o != m1
              case None    => true
            }
          case None => true
        }

        // If no method is found, the method is new. If the method found is the inherited one, this
        // is an override: each inherited parameter type must be a subtype of the new one, and the
        // new result must be a subtype of the inherited result.
        clazz.lookupMethod(name) match {
          case None =>
            clazz.enterNewMethod(m)
          case Some(m1) =>
            if (!isDoubleDef(m1)) {
              if (m.paramtypes.length == m1.paramtypes.length) {
                val pairs = m1.paramtypes.zip(m.paramtypes)
                pairs.foreach({ case (l1, l2) => checkSubtype(method.pos, "Incompatible types", l1, l2)})
              }
              else Report.error(method.pos, "Wrong number of arguments: " + m.paramtypes.length + "; expected " + m1.paramtypes.length)
            }
            else Report.error(method.pos, "Method " + name + " is already defined in this class at " + Position.toString(m1.pos))
            // This runs for both overrides and double definitions before the new symbol is
            // entered.
            checkSubtype(restype.pos, "Incompatible types", m.restype, m1.restype)
            clazz.enterMethod(m)
        }

      // A field may not reuse the name of any field already visible, whether declared in this
      // class or inherited.
      case field @ FieldDecl(name, fieldtype) =>
        clazz.lookupField(name) match {
          case Some(f1) =>
            Report.error(field.pos, "Field " + name + " cannot override " + f1 + " defined at " + Position.toString(f1.pos))
          case None =>
            clazz.enterField(new FieldSymbol(field.pos, name, analyzeType(fieldtype)))
        }
    }
  }

  /**
   * The superclass is resolved in the scope built so far, so class B extends A works only if A
   * appears earlier in the list; otherwise an error is reported and B has no superclass.
   */
  private def enterClass(scope: Scope[ClassSymbol], tree: ClassDef): Scope[ClassSymbol] = {
    val superclass: Option[ClassSymbol] = tree.superclass.flatMap {
      case (superclassName: Name) =>
        scope.get(superclassName) match {
          case Some(s) =>
            superclassName.sym = s
            Some(s)
          case None =>
            Report.error(tree.pos, "Unknown superclass " + superclassName)
            None
        }
    }
    scope.get(tree.name) match {
      case None =>
        scope + (tree.name -> new ClassSymbol(tree.pos, tree.name, superclass))
      case Some(c) =>
        Report.error(tree.pos, "Class " + tree.name + " is already defined at " + Position.toString(c.pos))
        // The duplicate gets a symbol of its own, outside the scope, so its members are still checked.
        new ClassSymbol(tree.pos, tree.name, superclass)
        scope
    }
  }

  def analyzeProgram(tree: Program): Unit = {
    val classes = tree.classes
    // Every class is entered before any signature is analyzed, so field and method types may name
    // classes declared later.
    classScope = classes.foldLeft(classScope)(enterClass)
    classes.foreach(analyzeClass)
    classes.foreach(analyzeMethodBodies)

    // The main body starts with no variables, and the scope it returns is discarded.
    analyzeStat(emptyVarScope, tree.body)
  }
}
