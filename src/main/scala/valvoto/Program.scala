/*
 * Root tree holding a list of ClassDef nodes and one body statement.
 */
package valvoto

case class Program(classes: List[ClassDef], body: Stat) extends Tree
