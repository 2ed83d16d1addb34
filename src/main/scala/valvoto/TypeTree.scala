/*
 * Abstract base for IntType, NoType and ClassType, each carrying a Tree position.
 */
package valvoto

abstract class TypeTree extends Tree
