package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ServerConfig {
    public static String entryList;
    public static String errorMessage;
    public static boolean loaded;
}
