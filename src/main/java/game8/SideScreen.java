package game8;

public class SideScreen {
}
