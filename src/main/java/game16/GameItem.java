package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameItem {
    public int code;
    public int id;
    public GameItem template;
}
