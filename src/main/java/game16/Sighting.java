package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Sighting {
    public Player owner;
    public int posX;
    public int posY;
}
