/*
 * Mutable holder that pairs a text string with a byte code.
 */
package game5;

public final class TextCode {
    public byte code;
    public String text;

    public TextCode(String text, byte code) {
        this.text = text;
        this.code = code;
    }
}
