package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class GameView {
    public int position;
    public int savedPosition;
    public void prompt(String p0, String p1, boolean p2) {}
    public void setState(int p0) {}
}
