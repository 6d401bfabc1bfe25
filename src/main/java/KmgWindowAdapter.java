import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Schliessen des Fensters: dispose, und wenn nicht disposeOnly, Programmende.
 */
public class KmgWindowAdapter
    extends WindowAdapter
{
    boolean itsDisposeOnly;

    public KmgWindowAdapter( boolean disposeOnly )
    {
	itsDisposeOnly = disposeOnly;
    }

    public void windowClosing( WindowEvent e )
    {
	// With disposeOnly, only this window closes and the program keeps running.
	e.getWindow().dispose();
	if( ! itsDisposeOnly )
	    System.exit( 0 );
    }
}
