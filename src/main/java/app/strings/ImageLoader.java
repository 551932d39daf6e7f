package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ImageLoader {
    public static String normalize(String p0) {
        return null;
    }
}
