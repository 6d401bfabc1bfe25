/**
 * Fehler beim Auswerten einer Formel.
 */
public class KmgFormelException extends KmgException
{
    /**
     * execute turns every RuntimeException into this type, keeping a KmgException's message.
     */
    public KmgFormelException( String message )
    {
	super( message );
    }
}
