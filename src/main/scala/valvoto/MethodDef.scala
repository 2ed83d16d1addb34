package valvoto

/**
 * Parameters are plain FieldDecls, and restype may be NoType or IntType.
 */
case class MethodDef(name: Name, params: List[FieldDecl], restype: TypeTree, body: Expr) extends Member
{
	/**
	 * Each MethodDef builds a fresh Name; copy and equality never involve it.
	 */
	val self = new Name("this")
}
