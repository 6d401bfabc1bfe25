/**
 * Unchecked exception of the Jxn utilities.
 */
public class JxnException extends RuntimeException {
    /**
     * Extends RuntimeException, so methods throwing it need no throws clause.
     */
    public JxnException(String message) {
	super(message);
    }
}
