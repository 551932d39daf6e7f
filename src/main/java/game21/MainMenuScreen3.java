package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class MainMenuScreen3 extends MenuScreen3 {
    public static MainMenuScreen3 instance;
    public Actor scroller;
}
