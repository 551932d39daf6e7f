package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ImageDecoder {
    public static Vector blockedWords;
    public static Image createImage(byte[] p0) {
        return null;
    }
    public static Image decode(byte[] p0) {
        return null;
    }
}
