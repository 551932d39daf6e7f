/*
 * Holds a path in which ImageKey.getKey replaces '#' with a scale, and flags that choose how that
 * scale is written.
 */
package game20;

public final class ResourceInfo
{
    public String path;
    public int flags;
}
