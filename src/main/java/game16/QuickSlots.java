package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class QuickSlots {
    public void dispatch(int p0, Object[] p1) {}
    public static QuickSlots getInstance() {
        if (instance == null) {
            instance = new QuickSlots();
        }
        return instance;
    }
    public static GameItem getSlotItem(int p0) { return null; }
    private static QuickSlots instance;
}
