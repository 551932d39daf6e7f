package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class StatusText {
    /** The status line of the banner. */
    public static void show(String text) {
        Banner.showMessage(text);
    }
}
