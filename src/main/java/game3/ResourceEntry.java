/*
 * Plain holder pairing a name and count with an array of ActorDef entries.
 */
package game3;

public final class ResourceEntry {
    public String name;
    public int count;
    public ActorDef[] items;
}
