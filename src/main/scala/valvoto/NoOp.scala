package valvoto

/**
 * A statement that does nothing; it has no fields, so all NoOp instances are equal.
 */
case class NoOp() extends Stat
