package game5;

public class Attachment {
}
