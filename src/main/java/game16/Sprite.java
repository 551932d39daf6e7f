package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

/** The element of DisplayList: its draws and step do nothing. */
public class Sprite {
    public boolean finished;
    public boolean shifted;
    public void renderAlt(ScaledGraphics p0, int p1, int p2) {}
    public void render(ScaledGraphics p0, int p1, int p2) {}
    public void update() {}
}
