package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ChatLog {
    public int gold;
    public String name;
    public void addEntry(String p0, String p1) {
        
    }
    public void appendLine(String p0) {
        
    }
    public ChatLog() {
    }
    public ChatLog(String p0, int p1) {
    }
}
