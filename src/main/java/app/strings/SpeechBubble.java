package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class SpeechBubble {
    public ScreenItem animation;
    public static SpeechBubble current;
    public static void show(String p0, int p1, Unit p2) {
        
    }
}
