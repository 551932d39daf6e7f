package lib;

import javax.microedition.lcdui.Item;

/** A javax Form as the variants create it. */
public class Form extends javax.microedition.lcdui.Form {

    public Form(String title) {
        super(title);
    }

    public Form(String title, Item[] items) {
        super(title, items);
    }
}
