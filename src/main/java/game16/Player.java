package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Player extends Unit {
    public GameItem activeItem;
    public Unit data;
    public SyncVector inventory;
    public Post[] items;
    public int role;
    public GameItem selectedItem;
    public int selectedSlot;
    /** The player's item whose template has the id, or null. */
    public GameItem findItem(int p0) {
        for (int i = 0; inventory != null && i < inventory.size(); i++) {
            Object o = inventory.elementAt(i);
            if (o instanceof GameItem && ((GameItem) o).template != null && ((GameItem) o).template.id == p0) {
                return (GameItem) o;
            }
        }
        return null;
    }
    /** The player: the one Unit.getInstance() makes. */
    public static Player getInstance() {
        return (Player) Unit.getInstance();
    }
    public static Player getLocalPlayer() {
        return getInstance();
    }
    /** Whether the player's moves are held: the world's frozen flag, which also holds the canvas's move keys (GameScreen). */
    public static boolean isMovementLocked() {
        return World.isFrozen;
    }
    public static void moveTo2(int targetX, int targetY) {
        Unit.moveTo(targetX, targetY);
    }
    public static void moveTo(int targetX, int targetY) {
        Unit.moveTo(targetX, targetY);
    }
}
