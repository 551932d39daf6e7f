package game22;

public class ExcludeList {
    /** a name on the note book's list is left alone */
    public static boolean containsItem(String name) {
        return NoteBook.containsItem(name);
    }
}
