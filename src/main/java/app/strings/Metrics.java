/*
 * Plain holder of one int and two byte fields, all public and mutable.
 */
package app.strings;

public final class Metrics {
    public int   width;
    public byte yOffset;
    public byte   gap;
}
