/*
 * Class type whose ClassSymbol drives the sametype and subtype checks.
 */
package valvoto

case class IClassType(c: ClassSymbol) extends Type
