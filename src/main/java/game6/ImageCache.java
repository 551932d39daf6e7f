package game6;

import java.util.Hashtable;

public class ImageCache {
    public static java.util.Hashtable images = new java.util.Hashtable();
}
