package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class AlertScreenDummy extends SpriteGroup {
    public boolean modal;
    public int style;
    public void dismiss() { }
    public void show(String a0, MenuItem a1, MenuItem a2, MenuItem a3) { }
}
