package valvoto

/** A symbol for a local variable or parameter. */
case class VarSymbol(pos: Int, name: Name, vartype: Type) extends Symbol {
  /**
   * Printed as, for example, "variable x: Int".
   */
  override def toString = "variable " + name +": " + vartype

  // Variable symbols use reference equality -- this distinguishes between
  // shadowed variables.
  override def equals(that: Any): Boolean = this eq that.asInstanceOf[AnyRef]
}
