package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Dispatcher {
    public static Dispatcher getInstance() { return null; }
    public void sendByte(int a0) { }
}
