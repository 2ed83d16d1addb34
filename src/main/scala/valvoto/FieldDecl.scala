package valvoto

/**
 * A field of a class; MethodDef keeps its parameters as pairs, not as FieldDecls.
 */
case class FieldDecl(name: Name, fieldtype: TypeTree) extends Member
