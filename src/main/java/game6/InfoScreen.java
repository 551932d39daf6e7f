package game6;

public class InfoScreen {

}
