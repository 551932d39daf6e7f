package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ScreenManager extends lib.Canvas {
    public void PAINT(Graphics p0) {}
}
