import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Abbildung der Grenzen der Ansicht auf die Zeichenflaeche
 * (zoom 1. = die Grenzen fuellen sie).
 */
public class KmgXYScaler
{
    double itsZoom;
    KmgDoubleBounds itsView = null;     // gezeigte Grenzen, vor dem Zoom

    public KmgXYScaler( double zoom )
    {
	itsZoom = zoom;
    }

    /** Ansicht auf b, je Achse um den Anteil margin erweitert */
    void setView( KmgDoubleBounds b, double margin )
    {
	double[] x = range( b.left, b.right, margin );
	double[] y = range( b.bottom, b.top, margin );

	itsView = new KmgDoubleBounds( x[0], y[0], x[1], y[1] );
    }

    // leere oder entartete Achse aufweiten
    static double[] range( double lo, double hi, double margin )
    {
	if( Double.isNaN( lo ) || Double.isNaN( hi ) )   {
	    lo = -1;
	    hi = 1;
	}
	else if( lo == hi )   {
	    // For lo == hi the axis is widened by a tenth of |lo|, or by 1 at zero, so it never has
	    // zero span. For example, 50..50 becomes 45..55 before the margin is added.
	    double d = lo == 0 ? 1 : Math.abs( lo ) / 10;
	    lo -= d;
	    hi += d;
	}
	// The margin is a fraction of the span on each side, so 0..10 with margin .03 becomes
	// -0.3..10.3.
	double m = ( hi - lo ) * margin;
	return new double[]{ lo - m, hi + m };
    }

    /** die gezoomte Ansicht */
    KmgDoubleBounds getView()
    {
	KmgDoubleBounds v = itsView;
	double cx = ( v.left + v.right ) / 2;
	double cy = ( v.bottom + v.top ) / 2;
	// The centre stays fixed and zoom divides the half-widths, so zoom 2 shows half of each axis.
	double hw = ( v.right - v.left ) / 2 / itsZoom;
	double hh = ( v.top - v.bottom ) / 2 / itsZoom;

	return new KmgDoubleBounds( cx - hw, cy - hh, cx + hw, cy + hh );
    }

    KmgGraphicsScaler scale( Graphics g, Rectangle area )
    {
	return new KmgGraphicsScaler( g, getView(), area );
    }
}
