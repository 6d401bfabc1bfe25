/**
 * Unchecked exception of the Kmg classes.
 */
public class KmgException extends RuntimeException
{
    public KmgException( String message )
    {
	super( message );
    }

    /**
     * The message becomes the cause's toString(), as RuntimeException sets it.
     */
    public KmgException( Throwable cause )
    {
	super( cause );
    }
}
