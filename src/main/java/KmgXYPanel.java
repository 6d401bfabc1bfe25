import java.awt.Dimension;

/**
 * Panel mit einem selbst skalierten Painter (JxnUtilities.plot(KmgXYPainter)).
 */
public class KmgXYPanel
    extends KmgXYZoomPanel
{
    public KmgXYPanel( KmgXYPainter painter, Dimension size )
    {
	// The painter is drawn on its own canvas of the given size.
	super( new KmgXYZoomCanvas( painter, new KmgXYScaler( 1. ), size ) );
    }
}
