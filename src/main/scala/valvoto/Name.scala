package valvoto

/** A name represents an identifier in the source program. */
case class Name(name: String) {
  /** The symbol associated with the identifier. The symbol is null until
    * a symbol is created for this name. */
  var sym: Symbol = _

  /**
   * Prints the bare identifier. Equality compares only this text and ignores sym.
   */
  override def toString = name
}
