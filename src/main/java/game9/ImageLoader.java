package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class ImageLoader {
    public static String normalize(String a0) { return null; }
    public static String convertName(String a0) { return null; }
}
