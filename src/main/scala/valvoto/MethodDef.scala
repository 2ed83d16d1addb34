package valvoto

/**
 * Parameters are pairs of name and type, and restype may be NoType or IntType.
 */
case class MethodDef(name: Name, params: List[(Name, TypeTree)], restype: TypeTree, body: Expr) extends Member
{
	/**
	 * Each MethodDef builds a fresh Name; copy and equality never involve it.
	 */
	val self = new Name("this")
}
