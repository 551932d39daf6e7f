/*
 * Plain holder for a name, a value and a count, with no behaviour.
 */
package game23;

public final class ItemRecord2 {
   public String name;
   public String value;
   public int count;
}
