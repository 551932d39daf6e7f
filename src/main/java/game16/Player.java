package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Player {
    public GameItem activeItem;
    public Unit data;
    public int entityId;
    public int health;
    public int id;
    public boolean inventory;
    public Object items;
    public int name;
    public int posX;
    public int posY;
    public int rank;
    public GameItem selectedItem;
    public int selectedSlot;
    public int x;
    public int y;
    public GameItem findItem(int p0) { return null; }
    public static Player getInstance() { return null; }
    public Player getLocalPlayer() { return null; }
    public int isMovementLocked() { return 0; }
    public int moveTo2(int p0, int p1) { return 0; }
    public int moveTo(int p0, int p1) { return 0; }
}
