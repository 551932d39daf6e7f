package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Toast {
    public static void show(String a0, int a1, int a2) { }
}
