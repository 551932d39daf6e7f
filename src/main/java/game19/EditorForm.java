package game19;

public class EditorForm {
}
