package game17;

public class InfoForm {
}
