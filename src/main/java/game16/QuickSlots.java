package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class QuickSlots {
    /** Binds an item to a quick slot: the item, then the slot's number as text. */
    public void dispatch(int command, Object[] args) {
        if (args == null || args.length < 2 || !(args[0] instanceof GameItem)) {
            return;
        }
        try {
            int slot = Integer.parseInt(String.valueOf(args[1]));
            if (slot >= slots.length) {
                GameItem[] grown = new GameItem[slot + 1];
                System.arraycopy(slots, 0, grown, 0, slots.length);
                slots = grown;
            }
            if (slot >= 0) {
                slots[slot] = (GameItem) args[0];
            }
        } catch (NumberFormatException e) {
        }
    }
    public static QuickSlots getInstance() {
        if (instance == null) {
            instance = new QuickSlots();
        }
        return instance;
    }
    public static GameItem getSlotItem(int p0) {
        return p0 >= 0 && p0 < slots.length ? slots[p0] : null;
    }
    private static GameItem[] slots = new GameItem[0];
    private static QuickSlots instance;
}
