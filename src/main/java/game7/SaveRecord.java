package game7;

/**
 * A plain data record with two strings and a count.
 */
public final class SaveRecord {
    public int count;
    public String name;
    public String path;
}
