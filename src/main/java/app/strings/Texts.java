package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Texts {
    public static String[] helpLabels;
    public static String[] helpTexts;
    public static String[] menuHints;
    public static String[] menuLabels;
    public static String touchHint;
}
