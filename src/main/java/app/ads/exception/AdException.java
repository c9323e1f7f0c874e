/*
 * Checked ad exception that carries only a message string.
 */
package app.ads.exception;

public class AdException extends Exception {

    public AdException(String message) {
        super(message);
    }
}
