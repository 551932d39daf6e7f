/*
 * Plain holder of an int value and two byte step fields.
 */
package game7;

public final class Record {

    public int value;

    public byte stepY;

    public byte stepN;

}
