/*
 * Pairs a type code with a format string, whose "#" Readout replaces with a value.
 */
package game6;

public final class Unit3 {
   public int type;
   public String format;
}
