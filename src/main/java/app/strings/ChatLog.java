package app.strings;

import java.util.Vector;

/** A page of the help history: its name, its value and its lines. */
public class ChatLog {
    public String name;
    public int gold;
    public Vector lines = new Vector();

    public ChatLog() {
    }

    public ChatLog(String name, int gold) {
        this.name = name;
        this.gold = gold;
    }

    public void appendLine(String line) {
        this.lines.addElement(line);
    }

    /** A line of a label and its text. */
    public void addEntry(String label, String text) {
        appendLine(label + ": " + text);
    }
}
