package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Fonts {
    public static BitmapFont Font;
    public static BitmapFont Wrapper;
}
