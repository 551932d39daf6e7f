/*
 * Mutable record holding an int value with two byte fields, kind and count.
 */
package game6;

public final class Sample {
    public int value;
    public byte kind;
    public byte count;
}
