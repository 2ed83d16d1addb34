package valvoto

/**
 * Also reused as the parameter type in MethodDef, as name plus type.
 */
case class FieldDecl(name: Name, fieldtype: TypeTree) extends Member
