/*
 * Plain data pair that ResourceRef.getKey reads, using kind to choose a scale format and path as
 * the template.
 */
package game8;

public final class Descriptor {
   public int kind;
   public String path;
}
