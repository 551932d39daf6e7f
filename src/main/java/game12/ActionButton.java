package game12;

public class ActionButton {
}
