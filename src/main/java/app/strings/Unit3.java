package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Unit3 {
    public int kind;
    public Item3 sheet;
    public int x;
    public int y;
}
