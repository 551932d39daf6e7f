/*
 * Plain holder for a key, a string value and a count.
 */
package app.strings;

public final class Label {
   public int count;
   public String value;
   public String key;
}
