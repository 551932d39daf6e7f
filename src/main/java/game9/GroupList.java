package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GroupList {
    public static GroupList getInstance() { return null; }
    public void showScreen() { }
}
