package game3;

/**
 * Plain holder pairing a key name and a file path with a size, without logic.
 */
public final class Info {
    public String keyName;
    public int size;
    public String filePath;
}
