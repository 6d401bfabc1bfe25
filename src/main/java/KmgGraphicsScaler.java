import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Weltkoordinaten -> Pixel fuer einen paint-Vorgang.
 */
public class KmgGraphicsScaler
{
    public Graphics m_g;
    double x0, y0;              // Welt am linken/unteren Rand der Flaeche
    double sx, sy;              // Pixel pro Welteinheit
    int ox, oy;                 // Pixel der linken unteren Ecke

    KmgGraphicsScaler( Graphics g, KmgDoubleBounds view, Rectangle area )
    {
	m_g = g;
	x0 = view.left;
	y0 = view.bottom;
	// The scale is pixels per world unit. A width of 500 over a view from 0 to 10 gives sx 50. A
	// view of zero width gives an infinite or NaN scale.
	sx = area.width / ( view.right - view.left );
	sy = area.height / ( view.top - view.bottom );
	ox = area.x;
	// oy is the bottom pixel row. Pixel y grows downward, so py subtracts and wy adds.
	oy = area.y + area.height;
    }

    /** Weltbreite von so vielen Pixeln */
    public double fx( int pixels )
    {
	return pixels / sx;
    }

    /** Welthoehe von so vielen Pixeln */
    public double fy( int pixels )
    {
	return pixels / sy;
    }

    int px( double x )
    {
	return (int)Math.round( ox + ( x - x0 ) * sx );
    }

    int py( double y )
    {
	// With area y 0, height 300 and a view from 0 to 3, sy is 100 and py(1) is 200.
	return (int)Math.round( oy - ( y - y0 ) * sy );
    }

    double wx( int px )
    {
	return x0 + ( px - ox ) / sx;
    }

    double wy( int py )
    {
	return y0 + ( oy - py ) / sy;
    }

    public void drawLine( double x1, double y1, double x2, double y2 )
    {
	m_g.drawLine( px( x1 ), py( y1 ), px( x2 ), py( y2 ) );
    }

    /** Linienzug; nicht endliche Punkte unterbrechen ihn */
    public void drawPolyline( double[] x, double[] y )
    {
	// Extra entries of the longer array are ignored.
	int n = Math.min( x.length, y.length );
	int[] xp = new int[n];
	int[] yp = new int[n];
	int k = 0;

	// The extra pass at i == n flushes the last run. Runs of a single point draw nothing.
	for( int i = 0; i <= n; i++ ) {
	    if( i < n && Double.isFinite( x[i] ) && Double.isFinite( y[i] ) ) {
		xp[k] = px( x[i] );
		yp[k] = py( y[i] );
		k++;
	    }
	    else {
		if( k > 1 )
		    m_g.drawPolyline( xp, yp, k );
		k = 0;
	    }
	}
    }

    /**
     * Text neben (x, y), auf der Seite side (compass): x -1/0/1 links/Mitte/rechts,
     * y -1/0/1 unten/Mitte/oben.
     */
    public void drawString( String s, double x, double y, Point side )
    {
	FontMetrics fm = m_g.getFontMetrics();
	int gap = 3;
	int w = fm.stringWidth( s );
	// The text sits 3 pixels away from the point, or is centred on it when the side component is
	// 0.
	int xs = px( x ) + ( side.x > 0 ? gap : side.x < 0 ? -gap - w : -w / 2 );
	int ys = py( y ) + ( side.y > 0 ? -gap - fm.getDescent()
			     : side.y < 0 ? gap + fm.getAscent()
			     : ( fm.getAscent() - fm.getDescent() ) / 2 );
	m_g.drawString( s, xs, ys );
    }

    /**
     * Seite eines Punktes, auf der ein Text in Richtung (dx, dy) sitzt;
     * Anteile der Einheitsrichtung unter eps zaehlen als 0.
     */
    public static Point compass( double dx, double dy, double eps )
    {
	double r = Math.hypot( dx, dy );        // r == 0: NaN -> Mitte

	// Example: with eps 0.4, direction (1, 0.3) has dy/r of about 0.29, so the side is (1, 0).
	return new Point( Math.abs( dx / r ) < eps ? 0 : (int)Math.signum( dx ),
			  Math.abs( dy / r ) < eps ? 0 : (int)Math.signum( dy ) );
    }
}
