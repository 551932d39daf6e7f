package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Chat {
    public static void sendPublic(String a0) { }
    public static void sendPrivate(String a0, short a1) { }
}
