package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Backdrop {
    public static int scrollX;
    public static int height;
    public static Image image;
    public static void setVisible(boolean a0) { }
}
