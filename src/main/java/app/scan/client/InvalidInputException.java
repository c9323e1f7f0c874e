package app.scan.client;

/**
 * Nothing, or nothing usable, was given to scan.
 */
public class InvalidInputException extends Exception {
    public InvalidInputException() {
        super("invalid scan input");
    }
}
