package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Speech {
    public static void say(String a0, int a1, Unit a2) { }
}
