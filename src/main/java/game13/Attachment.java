package game13;

public class Attachment {

}
