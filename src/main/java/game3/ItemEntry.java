package game3;

public class ItemEntry {
    public boolean columnIndex;  // Missile.java:154
    public int enabled;  // Missile.java:251
    public int rowIndex;  // Missile.java:247
}
