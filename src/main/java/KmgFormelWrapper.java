/**
 * Eine in einer Formel genannte Klasse: ".member" meint ein statisches Member.
 */
public class KmgFormelWrapper
{
    Class itsClass;

    public KmgFormelWrapper( Class cl )
    {
	itsClass = cl;
    }

    /** die Klasse eines KmgFormelWrapper, sonst das Objekt selbst */
    public static Object unwrap( Object obj )
    {
	// Any other object, including null, is returned as it is.
	return ( obj instanceof KmgFormelWrapper ) ?
	    ((KmgFormelWrapper)obj).itsClass : obj;
    }

    public String toString()
    {
	return "" + itsClass;
    }
}
