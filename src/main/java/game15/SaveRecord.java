/*
 * Plain mutable holder pairing a name and a data string with a rank.
 */
package game15;

public final class SaveRecord {
   public int rank;
   public String data;
   public String name;
}
