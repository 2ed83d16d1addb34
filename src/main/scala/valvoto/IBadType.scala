package valvoto

/** Used when there is a type error. A bad type counts as the same as, and
  * a subtype of, every other type, so type checking can proceed without
  * reporting further errors for it. */
case object IBadType extends Type
