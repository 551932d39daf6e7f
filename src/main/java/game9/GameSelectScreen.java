package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameSelectScreen {
    public static String currentUser;
    public static String currentPassword;
    public static String pendingUser;
    public static String pendingPassword;
    public static void restoreSelection() { }
    public void activate() { }
    public static void chooseGame(int a0) { }
}
