/*
 * Plain record of a rank with a key and label string.
 */
package game22;

public final class TextRecord
{
  public int rank;
  public String key;
  public String label;
}
