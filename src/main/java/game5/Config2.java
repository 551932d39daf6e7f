package game5;

public class Config2 {
    public static java.util.Hashtable ImageCache = new java.util.Hashtable();
}
