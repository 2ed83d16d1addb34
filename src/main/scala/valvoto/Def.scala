/*
 * Abstract base for definitions, which ClassDef and Member both extend.
 */
package valvoto

abstract class Def extends Tree
