package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GroupScreen {
    public static GroupScreen getInstance() { return null; }
    public void showScreen() { }
}
