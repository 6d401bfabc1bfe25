/**
 * Painter eines Plotfensters: die Grenzen wachsen nur, wenn Painter hinzukommen;
 * rescale(true) passt sie wieder allen an, setXYBounds usw. legen Achsen fest.
 */
public class KmgExpandBoundsPainter
    implements KmgXYPainter
{
    KmgFormelPlotFrame itsFrame;
    KmgXYContainer itsPainter;
    int noPainter = 0;          // so viele Painter von itsPainter sind in itsBounds
    KmgXYContainer itsCounted;  // der Container, den noPainter zaehlt
    KmgDoubleBounds itsBounds = new KmgDoubleBounds();
    KmgDoubleBounds itsFixed = new KmgDoubleBounds();   // NaN: Seite nicht fest

    public KmgExpandBoundsPainter( KmgFormelPlotFrame frame, KmgXYContainer painter )
    {
	itsFrame = frame;
	itsPainter = painter;
	itsCounted = painter;
    }

    public void paint( KmgGraphicsScaler g )
    {
	itsPainter.paint( g );
    }

    /**
     * Each side of itsFixed that is not NaN overrides the side gathered from the painters.
     */
    public KmgDoubleBounds getKmgDoubleBounds()
    {
	update();
	KmgDoubleBounds f = itsFixed;
	KmgDoubleBounds b = itsBounds;

	return new KmgDoubleBounds(
	    Double.isNaN( f.left ) ? b.left : f.left,
	    Double.isNaN( f.bottom ) ? b.bottom : f.bottom,
	    Double.isNaN( f.right ) ? b.right : f.right,
	    Double.isNaN( f.top ) ? b.top : f.top );
    }

    // neu hinzugekommene Painter in die Grenzen aufnehmen
    synchronized void update()
    {
	if( itsPainter != itsCounted )   {      // plot(...) hat den Container ersetzt
	    itsCounted = itsPainter;
	    noPainter = 0;
	}
	// Only painters from index noPainter on are added. The bounds therefore never shrink when
	// painters are removed, until clearBoundsRepaint runs.
	for( ; noPainter < itsPainter.size(); noPainter++ )
	    itsBounds = itsBounds.union( itsPainter.get( noPainter ).getKmgDoubleBounds() );
    }

    public void add( KmgXYPainter p )
    {
	itsPainter.add( p );
	updateRepaint();
    }

    public void add( KmgXYPainter[] p )
    {
	itsPainter.add( p );
	updateRepaint();
    }

    public void updateRepaint()
    {
	update();
	itsFrame.repaintCanvas();
    }

    public synchronized void clearBoundsRepaint()
    {
	// With a zero count, the next update unions every painter again, starting from empty bounds.
	noPainter = 0;
	itsBounds = new KmgDoubleBounds();
	updateRepaint();
    }

    public void rescale( boolean refit )
    {
	// Without refit, the fixed sides and the grown bounds stay as they are; only a repaint
	// happens.
	if( refit )   {
	    itsFixed = new KmgDoubleBounds();
	    clearBoundsRepaint();
	}
	else
	    itsFrame.repaintCanvas();
    }

    public void setXYBounds( double xmin, double xmax, double ymin, double ymax )
    {
	// The constructor takes left, bottom, right, top, so the x and y values are interleaved.
	itsFixed = new KmgDoubleBounds( xmin, ymin, xmax, ymax );
	itsFrame.repaintCanvas();
    }

    public void setXBounds( double xmin, double xmax )
    {
	// The current fixed y sides are kept; NaN there lets y follow the painters.
	setXYBounds( xmin, xmax, itsFixed.bottom, itsFixed.top );
    }

    public void setYBounds( double ymin, double ymax )
    {
	setXYBounds( itsFixed.left, itsFixed.right, ymin, ymax );
    }
}
