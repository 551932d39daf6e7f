package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class MainCanvas {
    public static Object instance;
}
