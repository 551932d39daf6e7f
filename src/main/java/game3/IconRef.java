package game3;

public class IconRef {
    public int image;  // TimedLabel.java:158
    public int lastAccess;  // TimedLabel.java:163
}
