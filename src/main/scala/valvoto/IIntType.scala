/*
 * Single integer type; matches only itself or IBadType in type checks.
 */
package valvoto

case object IIntType extends Type
