package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class MenuScreen2 extends GameMenu {
    public static GameMenu instance;
    public TextInputField input;
    public void open(String a0, MenuItem a1, int a2) { }
}
