package game5;

public class NotesScreen {
}
