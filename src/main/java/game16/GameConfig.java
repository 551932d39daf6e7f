package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameConfig {
    public static boolean flagA;
}
