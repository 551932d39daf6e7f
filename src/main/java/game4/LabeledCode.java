/*
 * Plain holder pairing a text label with a byte kind code.
 */
package game4;

public final class LabeledCode
{
    public String label;
    public byte kind;

    public LabeledCode(final String label, final byte kind)
    {
        this.label = label;
        this.kind = kind;
    }
}
