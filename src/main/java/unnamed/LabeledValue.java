/*
 * Pairs a text string with a byte level in public fields.
 */
package unnamed;

public final class LabeledValue {
    public byte level;
    public String text;

    public LabeledValue(String text, byte level) {
        this.text = text;
        this.level = level;
    }
}
