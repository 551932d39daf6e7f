package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class FilterForm extends lib.Form {
    public static Displayable getInstance() { return null; }
    public FilterForm() { super(""); }
}
