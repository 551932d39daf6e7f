/*
 * Mutable pair of a display label and a byte code, both public fields.
 */
package game7;

public final class NamedByte {
    public String label;
    public byte code;

    public NamedByte(String label, byte code) {
        this.label = label;
        this.code = code;
    }
}
