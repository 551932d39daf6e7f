/*
 * Plain holder for one row: a name, a value and a count.
 */
package game13;

public final class RecordRow {
   public String name;
   public String value;
   public int count;
}
