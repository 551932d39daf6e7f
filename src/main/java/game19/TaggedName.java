/*
 * Mutable pair of a name string and a byte of flags.
 */
package game19;

public final class TaggedName {
    public String name;
    public byte flags;

    public TaggedName(String name, byte flags) {
        this.name = name;
        this.flags = flags;
    }
}
