package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Player extends Unit {
    public int posX;
    public int posY;
    public static int mapId;
    public String displayName;
    public static int zoneId;
    public int locX;
    public int locY;
    public static boolean routeUnlocked;
    public Creature targetCreature;
    public static boolean autoMove;
    public int health;
    public String name;
    public int level;
    public long expLoss;
    public long exp;
    public long kills;
    public int totalExp;
    public int gold;
    public int points;
    public int teamId;
    public boolean enabled;
    public int skillLevel;
    public int lockCount;
    public int barrier;
    public static Player current() { return null; }
    public static Player getInstance() { return null; }
}
