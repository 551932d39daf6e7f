package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Alerts {
    /** A notice the canvas shows once the form has gone back to it. */
    public static void show(String message) {
        GameScreen.showPopupSimple(message);
    }
}
