package game8;

public class ToolsForm {
}
