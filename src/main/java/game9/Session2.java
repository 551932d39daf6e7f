package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Session2 {
    public static String savedInfo;
}
