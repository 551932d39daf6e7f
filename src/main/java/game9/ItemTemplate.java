package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class ItemTemplate {
    public int col;
    public int row;
    public boolean enabled;
}
