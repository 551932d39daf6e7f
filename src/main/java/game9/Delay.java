package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Delay {
    public static void sleep(long a0) { }
}
