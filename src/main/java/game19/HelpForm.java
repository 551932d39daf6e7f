package game19;

public class HelpForm {
}
