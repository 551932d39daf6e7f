/*
 * Plain holder pairing a string key and value with an int index.
 */
package game11;

public final class SaveRecord
{
    public String key;
    public String value;
    public int index;
}
