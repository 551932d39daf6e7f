package game14;

public class Downloader {
}
