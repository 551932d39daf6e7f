/*
 * Holds one piece of text together with a byte kind tag.
 */
package game21;

public final class TaggedText {
    public String text;
    public byte kind;

    public TaggedText(String text, byte kind) {
        this.text = text;
        this.kind = kind;
    }
}
