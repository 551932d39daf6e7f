package game4;

public class Button {
}
