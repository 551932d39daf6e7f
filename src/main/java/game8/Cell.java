/*
 * Plain holder of two byte codes and two int values, with no behaviour.
 */
package game8;

public final class Cell {
    public byte yCode;
    public byte nCode;
    public int value;
    public int typeId;
}
