package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class TileEntity {
    public int actionType;
    public Card info;
    public int posX;
    public int posY;
    public AppHost tile;
    public static TileInfo[] tileTypes;
}
