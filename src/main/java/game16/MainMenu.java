package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class MainMenu {
    public static Displayable instance;
    public static Displayable menuScreen;
    public static Displayable screen;
}
