package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class StartupScreen {
    private static StartupScreen instance;

    public static StartupScreen getInstance() {
        if (instance == null) {
            instance = new StartupScreen();
        }
        return instance;
    }
    public void start() { }
}
