package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Account {
    public static String getUserId() { return null; }
}
