package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class RecordLoader {
    public static String currentUser;
    public static String currentPassword;
    public static String pendingUser;
    public static String pendingPassword;
    public static byte[] generateCode() { return null; }
}
