package valvoto

/** A symbol is a representation of the entities in a program, such as
  * classes, methods, and fields. */
abstract class Symbol {
  /** Each symbol keeps a reference to the identifier used for its definition.
    * This identifier keeps a reference to the symbol, so we can always go
    * back and forth between identifiers and symbols. */
  def name: Name

  /** Track one definition site for this symbol. */
  def pos: Int

  /** Keep an associated offset for fields and methods. */
  var offset: Int = -1

  // Runs on construction, so each new symbol links its Name to itself, replacing any earlier link.
  this.name.sym = this
}
