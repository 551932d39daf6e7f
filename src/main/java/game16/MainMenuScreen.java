package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class MainMenuScreen {
    public static int instance;
}
