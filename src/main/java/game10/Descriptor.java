/*
 * Plain data holder pairing a base name template with an integer type code, both read by Label
 * when it builds its text.
 */
package game10;

public final class Descriptor {
    public String baseName;
    public int type;
}
