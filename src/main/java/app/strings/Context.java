package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Context {
    public Context() {
    }
    public Context(byte p0, boolean p1, int p2) {
    }
}
