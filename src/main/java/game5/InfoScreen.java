package game5;

public class InfoScreen {
}
