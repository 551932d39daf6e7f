package game14;

public class OptionMenu {
}
