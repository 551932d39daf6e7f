package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class AppConfig {
    public static String accountKey;
    public static int accountInfo;
}
