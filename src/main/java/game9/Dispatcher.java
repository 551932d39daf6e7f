package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Dispatcher {
    private static Dispatcher instance;

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }
    public void sendByte(int a0) { }
}
