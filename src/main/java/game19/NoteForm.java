package game19;

public class NoteForm {
}
