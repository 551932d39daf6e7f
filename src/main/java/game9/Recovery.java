package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Recovery {
    public static boolean active;
}
