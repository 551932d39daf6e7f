package game3;

public class MenuLayout {
}
