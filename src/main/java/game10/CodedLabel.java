/*
 * Mutable holder pairing a text label with a one-byte code, both public.
 */
package game10;

public final class CodedLabel {
    public byte code;
    public String label;

    public CodedLabel(String label, byte code) {
        this.label = label;
        this.code = code;
    }
}
