package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class EntryForm extends lib.Form {
    public EntryForm() { super(""); }
}
