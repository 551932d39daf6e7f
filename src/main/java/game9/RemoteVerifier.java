package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class RemoteVerifier {
    public static boolean active;
    public static String sessionToken;
    public static String detailText;
}
