/*
 * Renders a syntax tree back into source-like text on the given writer, keeping a mutable
 * indentation level that is shared by every call. Each printing method writes its piece and
 * returns this, so output is built by chaining calls. The tree printer picks a layout by node type
 * and recurses into child nodes. Blocks raise the indentation, start each statement on a fresh
 * line, and lower it again before the closing brace.
 */
package valvoto

import java.io.PrintWriter

/**
 * Simple pretty-printer that can be used to print an abstract syntax tree
 *
 * @param out the writer on which everything is printed
 */
class Printer(out: PrintWriter) {

  private val step = "  "
  /**
   * Number of indentation steps; indent and undent change it and println reads it, and a negative
   * value prints no indentation.
   */
  private var level = 0

  /**
   * Wraps nested Unop and Binop operands in parentheses so their grouping survives, while
   * identifiers and literals print bare; a Binop whose left operand is itself a Binop prints that
   * operand as "(...)".
   */
  def printOperand(tree: Tree) = tree match {
    case _:Unop | _:Binop => {print("("); print(tree); print(")")}
    case _ => print(tree)
  }

  def undent: Printer = {
    level -= 1
    this
  }

  /**
   * Increase the indentation level used by {{{println}}}
   */
  def indent: Printer = {
    level += 1
    this
  }

  /**
   * Indentation is written after the newline, so it applies to the next line; at level 2 this
   * writes four spaces.
   */
  def println: Printer = {
    out.println
    for (i <- Iterator.range(0, level))
      out.print(step);
    this
  }

  /**
   * A separator goes only between elements, so one formal has no trailing comma and an empty list
   * prints nothing.
   */
  def printFormals(formals: List[(Name, Tree)]): Printer = formals match {
    case List() => this
    case f :: List() => print(f)
    case f :: rest => { print(f); print(", "); printFormals(rest) }
  }

  def print(formal: (Name, Tree)): Printer = {
    print(formal._1);
    print(": ");
    print(formal._2);
  }

  def print(name: Name): Printer = print(name.name)
  def print(value: String): Printer = { out.print(value); this }

  /**
   * If expr is Empty, no return line is printed; undent comes before the final println so the
   * closing brace lines up with the line that opened the block.
   */
  def print(stats: List[Tree], expr: Expr): Printer = {
    print("{").indent
    for (s <- stats) {
      println.print(s);
    }
    expr match {
      case Empty() => {}
      case other => println.print("return ").print(other)
    }
    undent.println.print("}")
  }

  def print(trees: List[Tree]): Printer = trees match {
    case List() => this
    case t :: List() => print(t)
    case t :: rest => print(t).print(", ").print(rest)
  }

  def print(tree: Tree): Printer = tree match {
    case MethodDef(name, params, restype, body) => {
      print("def ").print(name)
      print("(").printFormals(params).print(")");
      restype match {
        // With NoType, the body follows a single space, with no ": type =" part and no trailing
        // ";".
        case NoType() => print(" ").print(body)
        case other => print(": ").print(other).print(" = ").print(body).print(";")
      }
    }
    case IntLit(value)            => print(value.toString)
    case Select(prefix, selector) => print(prefix).print(".").print(selector)
    case New(name, args)          => print("new ").print(name).print("(").print(args).print(")")
    case Set(name, expr)          => print("set ").print(name).print(" = ").print(expr).print(";")
    case Var(name, typ, init)     => {
      print("var ")
      print(name).print(": ").print(typ).print(" = ").print(init).print(";")
    }
    case Call(receiver, method, args) => {
      print(receiver).print(".").print(method)
      print("(").print(args).print(")")
    }
    case Unop(op, expr)        => { print(op.toString); printOperand(expr) }
    case Binop(op, left, right)  => { printOperand(left); print(" " + op + " "); printOperand(right) }
    case Block(stats, main)    => print(stats, main)
    case Ident(name)           => print(name)
    case Do(expr)              => print("do ").print(expr).print(";")
    case If(cond, thenp, elsep) => {
      print("if (").print(cond).print(") ")
      // The else branch starts on a new line at the current indentation.
      print(thenp).println.print("else ").print(elsep)
    }
    case While(cond, body)   => { print("while (").print(cond).print(") "); print(body) }
    case ClassDef(name, superclass, members) => {
      print("class ").print(name)
      superclass match {
        case Some(name) => print(" extends ").print(name)
        case None       => print(" ")
      }

      print(members,Empty())
      println;
    }
    case Program(classes, body) => {
      // Each class is followed by a newline, and the main body is printed after all classes.
      classes.foreach((c) => { print(c); println; });
      print(body).println;
    }
    case ClassType(name) => print(name)
    case FieldDecl(name,fieldtype) => {
      print("val ").print(name).print(": ").print(fieldtype).print(";")
    }
    case ReadInt() => print("readInt")
    case CompoundStat(stats) => print(stats,Empty())
    case IntType() => print("Int")
    case PrintInt(e) => print("printInt(").print(e).print(");")
    case PrintChar(e) => print("printChar(").print(e).print(");")
    case ReadChar() => print("readChar")
  }

}
