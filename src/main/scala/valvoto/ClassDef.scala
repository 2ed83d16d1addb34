/*
 * Definition node with a Name, an optional superclass Name and a list of members.
 */
package valvoto

case class ClassDef(name: Name, superclass: Option[Name], members: List[Member]) extends Def
