package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class HomeScreen extends MapScene {
    public static Image background;
    public static String tag;
}
