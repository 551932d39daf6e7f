package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Connection {
    public static Connection getInstance() { return null; }
    public void sendByteO(int a0) { }
    public void sendByteM(int a0) { }
}
