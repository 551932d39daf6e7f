/*
 * Plain holder pairing an index with a path and a name.
 */
package game12;

public final class Record2 {
  public int index;
  
  public String path;
  
  public String name;
}
