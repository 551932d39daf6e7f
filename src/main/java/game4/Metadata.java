/*
 * Plain holder pairing a file name and key with an integer version.
 */
package game4;

public final class Metadata {
  public String fileName;
  public String key;
  public int version;
}
