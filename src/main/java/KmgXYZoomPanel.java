import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * Panel um eine KmgXYZoomCanvas; die Einstellungen gelten der Canvas,
 * auch wenn sie verschoben wurde (moveCanvasTo).
 */
public class KmgXYZoomPanel
    extends Panel
{
    KmgXYZoomCanvas itsCanvas;

    public KmgXYZoomPanel( KmgXYZoomCanvas canvas )
    {
	super( new BorderLayout() );
	itsCanvas = canvas;
	add( canvas, BorderLayout.CENTER );
    }

    public void setAuto( boolean auto )
    {
	// true follows the painter's bounds (1), and false holds the view (0).
	setAuto( auto ? 1 : 0 );
    }

    /** >0 den Grenzen des Painters folgen, 0 die Ansicht halten, -1 die gesetzten Grenzen */
    public void setAuto( int mode )
    {
	itsCanvas.itsAutoMode = mode;
	repaintCanvas();
    }

    public void setHeadline( String headline )
    {
	// No repaint here. The headline appears on the next paint, for example after repaintCanvas.
	itsCanvas.itsHeadline = headline;
    }

    public void setXYLabels( String xLabel, String yLabel )
    {
	itsCanvas.itsXLabel = xLabel;
	itsCanvas.itsYLabel = yLabel;
    }

    public void repaintCanvas()
    {
	itsCanvas.repaint();
    }

    public void setCursorTextEnabled( boolean flag )
    {
	itsCanvas.itsCursorTextEnabled = flag;
	// The position (-1, -1) clears any shown text and repaints if one was there.
	if( ! flag )
	    itsCanvas.showCursorText( -1, -1 );
    }

    public KmgXYZoomCanvas getCanvas()
    {
	return itsCanvas;
    }
}
