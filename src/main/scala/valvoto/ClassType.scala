/*
 * Type tree that names its type by a single Name.
 */
package valvoto

case class ClassType(name: Name) extends TypeTree
