package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class HomeScreen {
    public static Image background;
    public static String tag;
}
