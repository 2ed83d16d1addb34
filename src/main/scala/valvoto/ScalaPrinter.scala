/*
 * Turns an analyzed program tree into Scala source text, reading two tables filled during
 * analysis: newNames gives each symbol its printed name, and assigned marks parameters that need a
 * local copy. Drei integers stand in for booleans, so NOT, AND and comparisons print as
 * expressions yielding 1 or 0, and if and while test for nonzero. Fields become constructor
 * parameters named with a leading underscore, which is why a selection prints "._". The clazz
 * field is set while a class prints, and method printing reads it.
 */
package valvoto

import java.io.PrintWriter
import scala.collection.mutable.ListBuffer

class ScalaPrinter(out: PrintWriter) extends Printer(out) {
  import analyze.{assigned, freshName, newNames}

  private def printBlock(stats: List[Tree]): Printer = {
    print("{")
    indent
    for (stat <- stats) {
      println
      print(stat)
    }
    undent
    println
    print("}")
  }

  /**
   * Holds the class whose members are printing, so MethodDef can check its superclass. It is null
   * outside a ClassDef.
   */
  var clazz: ClassSymbol = _
  override def print(tree: Tree): Printer = tree match {
    //
    // top-level tree
    //
    case Program(classes, body) =>
      print("package drei")
      println
      println
      for(c <- classes) {
        print(c)
        println
      }
      // The main body runs inside an App object, after all class definitions.
      print("object Main extends App {")
      indent
      println
      print(body)
      undent
      println
      print("}")
      println

    //
    // Definition
    //
    case ClassDef(name, superclass, members) =>
      print("class ")
      print(name)
      // Must be set before the members print, because the MethodDef case reads clazz.superclass.
      clazz = name.sym.asInstanceOf[ClassSymbol]
      superclass match {
        case Some(name1) =>
          // Inherited fields come first, as in allFields, as plain parameters passed on to the
          // superclass; own fields follow as "val _name" parameters, e.g.
          // class B(x: Int, val _y: Int) extends A(x).
          val fields = members filter (_.isInstanceOf[FieldDecl]) map (m => m.asInstanceOf[FieldDecl].name.sym.asInstanceOf[FieldSymbol])
          val superFields = name1.sym.asInstanceOf[ClassSymbol].allFields
          val cparams = (superFields map (sym => sym.name + ": " + sym.fieldtype)) ::: (fields map (f => "val _" + f.name + ": " + f.fieldtype))
          print(cparams.mkString("(", ", ", ") "))
          print("extends ")
          print(name1)
          // Passes the inherited fields straight on to the superclass constructor by their plain
          // names.
          print(superFields map (s => s.name) mkString("(", ", ", ") "))
        case None =>
          print(" ")
          // A class without a superclass declares all its fields as val parameters.
          print(clazz.allFields map (sym =>
                "val _" + sym.name + ": " + sym.fieldtype) mkString("(", ", ", ") "))
      }
      // Fields are already constructor parameters, so the body holds the methods only.
      printBlock(members filter (_.isInstanceOf[MethodDef]))
      // Cleared once the members have printed.
      clazz = null
      println

    case MethodDef(name, params, restype, body) =>
      clazz.superclass match {
      case Some(c2) =>
        // Scala requires override whenever the superclass already has a method of the same name.
        if (c2.lookupMethod(name).isDefined)
          print("override ")
      case None =>
      }
      print("def ")
      print(name)
      val newVars = new ListBuffer[(Name, TypeTree, Name)]
      // An assigned parameter takes a fresh name in the signature, and the body opens with a var
      // under its usual name. For example, with parameter x mapped to a_3 and fresh a_7, the
      // output is def m(a_7: Int) = { var a_3: Int = a_7; ... }.
      val newparams: List[(Name,TypeTree)] =
        for ((n,t) <- params) yield {
          val newName = newNames(n.sym)
          // Links the renamed Name back to the parameter's symbol, so the Var built below prints
          // through newNames.
          newName.sym = n.sym
          if (!assigned(n.sym)) 
            (newName, t)
          else {
            // assigned parameters are copied into a local variable
            val fresh = freshName
            newVars += ((newName, t, fresh))
            (fresh, t)
          }
        }
      val newBody =
        if (newVars.isEmpty) body
        else {
          val newStats =
            newVars.toList map {
              case (oldName, t, newName) => 
                // Gives the fresh name a symbol that maps to itself in newNames, so Ident(fresh)
                // prints as that name.
                val v = new VarSymbol(tree.pos, newName,
                                      oldName.sym.asInstanceOf[VarSymbol].vartype)
                newNames(v) = newName
                Var(oldName, t, Ident(newName))
            }
          Block(newStats, body)
        }
      print("(")
      printFormals(newparams)
      print("): ")
      restype match {
        // A method with no result type prints as Unit and gets no trailing semicolon.
        case _: NoType =>
          print("Unit = ")
          print(newBody)
        case _ =>
          print(restype)
          print(" = ")
          print(newBody)
          print(";")
      }

    //
    // Expressions
    //
    case Select(prefix, selector) =>
      print(prefix)
      print("._")
      print(selector)

    case Block(stats, main) =>
      printBlock(stats ::: List(main))

    case Empty() =>
      print("()")

    case Ident(name) =>
      // "this" prints as it is instead of being looked up in newNames.
      if (name != null && name.name == "this") print("this")
      else print(newNames(name.sym))

    // Maps 0 to 1 and any nonzero value to 0.
    case Unop(Operators.NOT, expr) =>
      print("if ((")
      print(expr)
      print(") == 0) 1 else 0")

    // Because Scala && short-circuits, right is never evaluated when left is 0.
    case Binop(Operators.AND, left, right) =>
      print("if (((")
      print(left)
      print(") != 0) && ((")
      printOperand(right)
      print(") != 0)) 1 else 0")

    // The parent prints the comparison itself, and it is wrapped to give an integer. For example,
    // a < b becomes if (a < b) 1 else 0.
    case Binop(op, left, right) if (List(Operators.EQ, Operators.NE,
                                         Operators.LT, Operators.LE,
                                         Operators.GT, Operators.GE).contains(op)) =>
      print("if (")
      super.print(tree)
      print(") 1 else 0")

    //
    // Commands
    //
    case NoOp() =>
      this

    case CompoundStat(stats) =>
      print("{")
      indent
      for(stat <- stats) {
        println
        print(stat)
      }
      undent
      println
      print("}")

    case Do(expr) =>
      print(expr)
      print(";")

    case Var(name, typ, init) =>
      print("var ")
      print(newNames(name.sym))
      print(": ")
      print(typ)
      print(" = ")
      print(init)
      print(";")

    case Set(name, expr) =>
      print(newNames(name.sym))
      print(" = ")
      print(expr)
      print(";")

    // Any nonzero condition takes the then branch.
    case If(cond, thenp, elsep) => 
      print("if ((") 
      print(cond)
      print(") != 0) ")
      print(thenp)
      println
      print("else ")
      print(elsep) 

    case While(cond, body) =>
      print("while ((") 
      print(cond)
      print(") != 0) ")
      print(body)

    case ReadInt() =>
      print("Console.readInt")

    case PrintInt(expr) =>
      print("Console.print(")
      print(expr)
      print(");")

    case ReadChar() =>
      print("Console.readChar")

    // Prints the integer as a character, so 65 prints as A.
    case PrintChar(expr) =>
      print("Console.print((")
      print(expr)
      print(").toChar);")

    //
    // default
    //
    case _ => super.print(tree)
  }
}
