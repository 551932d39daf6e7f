package game13;

public class ExtraScreen {

}
