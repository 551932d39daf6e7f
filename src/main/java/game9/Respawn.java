package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Respawn {
    public static boolean pending;
}
