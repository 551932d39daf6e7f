package game14;

public class MenuScreen4 {
}
