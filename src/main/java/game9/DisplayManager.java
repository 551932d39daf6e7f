package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class DisplayManager {
    public static DisplayManager getInstance() { return null; }
    public void showScreen() { }
}
