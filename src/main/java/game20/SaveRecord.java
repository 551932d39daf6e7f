/*
 * A plain holder for a priority together with a key and a value string.
 */
package game20;

public final class SaveRecord {
   public int priority;
   public String key;
   public String value;
}
