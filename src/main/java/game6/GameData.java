package game6;

import java.util.Vector;

public class GameData {
    public static java.util.Vector enemyList = new java.util.Vector();
    public static int[] itemTypes;
    public static java.util.Vector mapObjects = new java.util.Vector();
    public static Section[] sections;
    public static java.util.Vector unitList = new java.util.Vector();
    public static void spawn(int p0, int p1, int p2) {
    }
}
