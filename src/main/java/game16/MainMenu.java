package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class MainMenu {
    public int instance;
    public static int menuScreen;
    public static int screen;
}
