/*
 * Mutable record pairing an int id with byte minimum and maximum values.
 */
package game11;

public final class Slot {
    public int id;
    public byte minValue;
    public byte maxValue;
}
