package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class DisplayList {
    public static DisplayList getInstance() { return null; }
    public void showScreen() { }
}
