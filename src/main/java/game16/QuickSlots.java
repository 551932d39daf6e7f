package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class QuickSlots {
    public void dispatch(int p0, Object[] p1) {}
    public static QuickSlots getInstance() { return null; }
    public static GameItem getSlotItem(int p0) { return null; }
}
