package valvoto

import scala.collection.immutable.ListMap

/** A class symbol keeps track of the methods and fields in a class.
  * The scope of a class are its methods and fields, as well as the methods
  * and fields of its transitive superclasses.
  */
case class ClassSymbol(pos: Int, name: Name, superclass: Option[ClassSymbol])
    extends Symbol {
  override def toString = "class " + name

  /** Returns all the methods visible in this class, including inherited
    * ones. */
  def allMethods = methods.values.toList

  /** Returns all the fields visible in this class, including inherited
    * ones. */
  def allFields = fields.values.toList

  /** Looks up the given method in this class, also searching through
    * superclasses. */
  def lookupMethod(name: Name): Option[MethodSymbol] = methods.get(name)

  /** Adds a new method to this class, overriding any methods with the same
    * name in the superclass. */
  def enterMethod(m: MethodSymbol) {
    // Reuses the overridden method's slot offset; throws if no inherited method has this name.
    m.offset = methods(m.name).offset
    methods = methods + (m.name -> m)
  }

  /** Adds a method to this class. There must not be any inherited method
    * that is overridden by this method. */
  def enterNewMethod(m: MethodSymbol) {
    // Offsets are 4 apart after the inherited slots. For example, with 2 methods already present,
    // the new one gets 8.
    m.offset = methods.size * 4
    methods = methods + (m.name -> m)
  }

  /** Looks up the given field in this class. */
  def lookupField(name: Name): Option[FieldSymbol] = fields.get(name)

  /** Adds a new field to this class. */
  def enterField(f: FieldSymbol) {
    // Computed before insertion, so the first field gets 0 and the third gets 8.
    f.offset = fields.size * 4
    fields = fields + (f.name -> f)
  }

  /** Returns true if this class is a subclass of the given one. */
  def isSubclassOf(that: ClassSymbol) = {
    // superclasses includes this class, so every class is a subclass of itself.
    superclasses contains that
  }

  /** Returns a list of all superclasses of this class, including the class
    * itself. */
  def superclasses: List[ClassSymbol] = this :: (superclass match {
    // Recurses up the chain, so the class hierarchy must be acyclic.
    case Some(s) => s.superclasses
    case None => Nil
  })

  /** Methods should only be manipulated via the above ways. To make it
    * impossible to use this variable, make it private. */
  private var _methods: Map[Name, MethodSymbol] = _

  /** A map of all the methods, inherited and otherwise.
    * Map from name to symbol. */
  def methods_=(ms: Map[Name, MethodSymbol]) = _methods = ms

  def methods: Map[Name, MethodSymbol] = {
    // The first read copies the superclass's map, so the superclass's members must be entered
    // before this. Later additions stay local to this class.
    if (_methods == null) {
      _methods = this.superclass match {
        case Some(s) => s.methods
        // ListMap keeps insertion order, so allMethods lists methods in entry order.
        case None => ListMap.empty
      }
    }
    _methods
  }

  /** Fields should only be manipulated via the above ways. To make it
    * impossible to use this variable, make it private. */
  private var _fields: Map[Name, FieldSymbol] = _

  /** A map of all the fields, inherited and otherwise. */
  def fields_=(fs: Map[Name, FieldSymbol]) = _fields = fs

  def fields: Map[Name, FieldSymbol] = {
    // The same lazy copy as for methods, so the superclass's fields must be entered first.
    if (_fields == null) {
      _fields = this.superclass match {
        case Some(s) => s.fields
        case None => ListMap.empty
      }
    }
    _fields
  }
}
