package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Target2 {
    public int baseHeight;
    public int baseWidth;
    public boolean blinking;
    public int duration;
    public int name;
    public int posX;
    public int posY;
    public UnitType skill;
    public long startTime;
}
