/*
 * Holds a text string paired with a one-byte tag, both in public fields.
 */
package game20;

public final class TaggedText {

    public String text;

    public byte tag;

    public TaggedText(final String text, final byte tag) {
        this.text = text;
        this.tag  = tag;
    }
}
