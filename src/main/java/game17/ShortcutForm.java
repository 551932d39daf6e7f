package game17;

public class ShortcutForm {
}
