package game6;

public class IconEntry {
    public Image image;
    public long lastAccess;
}
