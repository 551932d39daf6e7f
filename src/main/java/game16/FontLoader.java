package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class FontLoader {
    public static BitmapFont fontMono;
}
