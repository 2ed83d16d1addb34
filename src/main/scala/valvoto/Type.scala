package valvoto

/** The types in the source language. */
abstract class Type {
  /** Determines whether two types are the same. Because there can only be
    * one type Int, we can simply use reference (or value) equality to
    * determine if two types are equal. The type of a class is
    * determined uniquely by the ClassSymbol that defines it. Two class types
    * are the same if they have the same class symbol. */
  def isSametype(that: Type): Boolean = (this, that) match {
    // Checked first, so a bad type matches everything, including INoType.
    case (IBadType, _) => true
    case (_, IBadType) => true
    case (IIntType, IIntType) => true
    case (INoType, INoType) => true
    // Compares ClassSymbols with case-class equality on pos, name and superclass.
    case (o1: IClassType, o2: IClassType) => o1.c == o2.c
    case (_, _) => false
  }

  /** Is this type a subtype of the given type? */
  def isSubtype(that: Type): Boolean = (this, that) match {
    case (IBadType, _) => true
    case (_, IBadType) => true
    case (IIntType, IIntType) => true
    case (INoType, INoType) => true
    // Walks the superclass chain. Int and class types are never subtypes of each other.
    case (o1: IClassType, o2: IClassType) => o1.c isSubclassOf o2.c
    case (_, _) => false
  }

  /** Convert the types to a string. Class types are returned as just the
    * name of the class. */
  override def toString = this match {
    // Only the class name is printed, so classes with the same name look identical.
    case o: IClassType => o.c.name.toString
    case IIntType => "Int"
    case INoType => "No type"
    case IBadType => "<Bad>"
  }
}
