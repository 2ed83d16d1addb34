/*
 * Holds a method's signature; toString gives e.g. method f(Int,A): Int.
 */
package valvoto

/** A method symbol. */
case class MethodSymbol(pos: Int, name: Name, paramtypes: List[Type],
                        restype: Type)
    extends Symbol {
  override def toString = {
    "method " + name + paramtypes.mkString("(", ",", ")") +
      (restype match {
        // No result type prints as just method f().
        case INoType => ""
        case _ => ": " + restype
      })
  }
}
