package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Player extends Unit {
    public GameItem activeItem;
    public Unit data;
    public int entityId;
    public int health;
    public int id;
    public SyncVector inventory;
    public Post[] items;
    public String name;
    public int posX;
    public int posY;
    public int rank;
    public int role;
    public GameItem selectedItem;
    public int selectedSlot;
    public int x;
    public int y;
    public GameItem findItem(int p0) { return null; }
    public static Player getInstance() {
        if (localPlayer == null) {
            localPlayer = new Player();
        }
        return localPlayer;
    }
    public static Player getLocalPlayer() {
        return getInstance();
    }
    public static boolean isMovementLocked() { return false; }
    public static void moveTo2(int p0, int p1) {}
    public static void moveTo(int p0, int p1) {}
    private static Player localPlayer;
}
