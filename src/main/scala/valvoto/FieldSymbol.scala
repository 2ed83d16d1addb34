/*
 * Holds a field's position, name and type, printed as field name: type.
 */
package valvoto

/** A field symbol. */
case class FieldSymbol(pos: Int, name: Name, fieldtype: Type) extends Symbol {
  override def toString = "field " + name + ": " + fieldtype
}
