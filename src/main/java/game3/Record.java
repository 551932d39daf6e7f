/*
 * Holds an id and two byte fields, valueY and valueN.
 */
package game3;

public final class Record {
    public int id;
    public byte valueY;
    public byte valueN;
}
