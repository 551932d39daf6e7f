package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Texts {
    public static String rightButtonText;
    public static String upButtonText;
    public static String markerHintText;
}
