package valvoto

import scala.collection.mutable.{HashMap, HashSet}

//scalastyle:off
object analyze extends Analyzer {
  /** we keep track of the variables that are assigned
   *  (ie. used on the left-hand side of an assignment) */
  val assigned = new HashSet[Symbol]

  override def analyzeStat(scope: Scope[VarSymbol], tree: Stat): Scope[VarSymbol] = {
    val nscope = super.analyzeStat(scope, tree)

    tree match {
      case Set(name, _) =>
        // Every assigned symbol is recorded, so the printer knows which parameters need a mutable
        // copy.
        assigned += name.sym
      case _ =>
    }

    nscope
  }

  /**
   * The counter is shared by all callers, so names never repeat: the third call gives a_3.
   */
  def freshName(): Name = {
    count += 1
    new Name("a_" + count)
  }
  private var count = 0

  /** for each symbol, a unique name adhering to the Scala syntax */
  val newNames = new HashMap[Symbol, Name]

  override def newVarSymbol(pos: Int, scope: Scope[VarSymbol], nt: (Name,Type)): Scope[VarSymbol] = {
    val (paramname, paramtype) = nt
    val newscope = super.newVarSymbol(pos, scope, nt)
    // Every variable is renamed, so Drei names that are Scala keywords cannot clash.
    newNames(newscope(paramname)) = freshName
    newscope
  }
}
