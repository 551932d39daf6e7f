package game6;

public class ToolScreen {

}
