/*
 * Marks no type; methods with this result print without a result type.
 */
package valvoto

case object INoType extends Type
