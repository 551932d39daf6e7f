package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ItemSelection {
    public static GameItem active;
    public static GameItem selected;
}
