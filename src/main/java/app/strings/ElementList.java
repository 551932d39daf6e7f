package app.strings;

import java.util.Vector;

/** The grades a post carries. */
public class ElementList {
    private final Vector grades = new Vector();

    public void addElement(Grade grade) {
        this.grades.addElement(grade);
    }

    public Grade elementAt(int index) {
        return (Grade) this.grades.elementAt(index);
    }

    public int size() {
        return this.grades.size();
    }
}
