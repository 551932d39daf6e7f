package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GlobalObject {
    public String label;
    public int value;
}
