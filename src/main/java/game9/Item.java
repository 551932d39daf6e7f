package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Item {
    public EntityInfo template;
    public int index;
    public int count;
}
