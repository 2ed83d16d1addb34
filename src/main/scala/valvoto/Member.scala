/*
 * Abstract base for the FieldDecl and MethodDef entries held by ClassDef.
 */
package valvoto

abstract class Member extends Def
