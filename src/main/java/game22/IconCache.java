package game22;

public class IconCache {
    public static java.util.Hashtable entries;
}
