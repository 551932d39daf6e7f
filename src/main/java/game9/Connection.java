package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Connection {
    private static Connection instance;

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }
    public void sendByteO(int a0) { }
    public void sendByteM(int a0) { }
}
