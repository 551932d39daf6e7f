package game3;

public class IconRef {
    public Image image;  // TimedLabel.java:158
    public int lastAccess;  // TimedLabel.java:163














}
