package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Renderer2 {
    public static void drawFramedPanel(int p0, int p1, int p2, int p3, ScaledGraphics p4) {
        
    }
}
