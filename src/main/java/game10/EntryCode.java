/*
 * Holds an item's code with a type byte and count byte.
 */
package game10;

public final class EntryCode {
    public int code;
    public byte typeByte;
    public byte countByte;
}
