package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Level2 {
    public int imageId;
    public int offsetX;
    public int offsetY;
}
