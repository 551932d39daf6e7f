package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class MainMenuScreen extends MapScene {
    public static MainMenuScreen instance;
    public ScrollPhysics panel;
}
