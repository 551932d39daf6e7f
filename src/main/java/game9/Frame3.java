package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Frame3 {
    public int tile;
    public int offsetX;
    public int offsetY;
}
