package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Unit3 {
    public int kind;
    public int sheet;
    public int x;
    public int y;
}
