package game17;

public class MenuScreen4 {
}
