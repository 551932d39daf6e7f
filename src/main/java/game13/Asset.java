/*
 * Plain data holder pairing a base name with a numeric type code.
 */
package game13;

public final class Asset {
    public String baseName;
    public int typeCode;
}
