/*
 * Groups a resource's name, path and size, with no behavior.
 */
package game16;

public final class Resource
{
    public String name;
    public String path;
    public int size;
}
