package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class MainMenuScreen {
    public static Image logoImage;
    public static String titleText;
}
