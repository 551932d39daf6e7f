package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class RecordStore2 {
    public static void store(String a0, String a1) { }
}
