/*
 * Statement node that groups a list of statements into one.
 */
package valvoto

case class CompoundStat(stats: List[Stat]) extends Stat
