/*
 * Pairs a display label with a byte code in two public, mutable fields.
 */
package app.strings;

public final class LabeledCode {
    public byte code;
    public String label;

    public LabeledCode(String label, byte code) {
        this.label = label;
        this.code = code;
    }
}
