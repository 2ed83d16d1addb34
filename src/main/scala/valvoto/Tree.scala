package valvoto

/**
 * Base class of all syntax trees; each tree carries a source position.
 */
abstract class Tree {
  
	/**
	 * Position is not a case-class field, so equals and hashCode ignore it.
	 */
	private var position: Int = Position.UNDEFINED

	/**
	 * Returns this with its own type, so callers keep the subclass without a cast.
	 */
	def setPos(p: Int): this.type = {position = p; this}
	/**
	 * Yields Position.UNDEFINED until setPos has been called on this node.
	 */
	def pos: Int = position
}
