package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Bag {
    public static boolean full;
}
