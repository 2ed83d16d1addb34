package valvoto

/** This object provides utility functions that help encoding positions
 * with line numbers and columns.
 */
object Position {

	/* The low-order bits in a position are used for the column number, the
	 * high-order bits are used for the line number. How many bits are
	 * dedicated to the column number?
	 */
	val columnBits = 12
	
	/* The bitmask where the bits dedicated to the column number are one.
	 */
	val columnMask = (1 << columnBits) - 1

	/* The undefined position. */
	val UNDEFINED = 0

	/* The position of the first character of a source program. */
	val FIRST = (1 << columnBits) | 1

	/* Returns a string representation of a position. The string is of the
	 * form line:column, where line is the line number and column is the
	 * column number.
	 */
	def toString(pos: Int): String = line(pos) + ":" + column(pos)
  
	/* Returns the column number in a position. */
	def column(pos: Int): Int = pos & columnMask

	/* Returns the line number in a position.
	 */
	def line(pos: Int): Int = pos >>> columnBits
    
	/* Returns an integer encoding a position having the given line and
	 * column numbers.
	 */
	def encode(line: Int, col: Int): Int = (line << columnBits) | (col & columnMask)

}
