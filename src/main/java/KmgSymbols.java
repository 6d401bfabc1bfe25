/**
 * Symbole, Pfeile und Winkelboegen in Weltkoordinaten.
 */
public class KmgSymbols
{
    KmgGraphicsScaler itsScaler;

    public KmgSymbols( KmgGraphicsScaler g )
    {
	itsScaler = g;
    }

    /**
     * Winkelbogen um (x0, y0) von startDeg bis tipDeg mit Spitze;
     * d90: Achsen vertauscht (x = Imaginaer-, y = Realteil).
     */
    public void drawAngle( double x0, double y0, double radius,
			   double startDeg, double tipDeg, boolean d90 )
    {
	// Uses about one point per 3 degrees and at least 2, so a 90-degree arc gets 32 points.
	int n = 2 + (int)( Math.abs( tipDeg - startDeg ) / 3 );
	double[] x = new double[n];
	double[] y = new double[n];

	for( int i = 0; i < n; i++ ) {
	    double t = Math.toRadians( startDeg + ( tipDeg - startDeg ) * i / ( n - 1 ) );
	    double re = x0 + radius * Math.cos( t );
	    double im = y0 + radius * Math.sin( t );
	    x[i] = d90 ? im : re;
	    y[i] = d90 ? re : im;
	}
	itsScaler.drawPolyline( x, y );
	// The head follows the last segment, so it points along the arc at its tip.
	drawHead( x[n-2], y[n-2], x[n-1], y[n-1], 7 );
    }

    /** Pfeil von (x1, y1) nach (x2, y2) */
    public void drawArrow( double x1, double y1, double x2, double y2 )
    {
	itsScaler.drawLine( x1, y1, x2, y2 );
	drawHead( x1, y1, x2, y2, 12 );
    }

    /** Symbol (Quadrat) von size Pixeln um (x, y) */
    public void drawSymbol( double x, double y, int size )
    {
	// size / 2 is integer division, so an odd size is centred one pixel toward the upper left.
	itsScaler.m_g.drawRect( itsScaler.px( x ) - size / 2,
				itsScaler.py( y ) - size / 2, size, size );
    }

    // gefuellte Spitze bei (x2, y2) in Richtung von (x1, y1) nach (x2, y2)
    void drawHead( double x1, double y1, double x2, double y2, int size )
    {
	KmgGraphicsScaler g = itsScaler;
	int xt = g.px( x2 );
	int yt = g.py( y2 );
	double dx = ( x2 - x1 ) * g.sx;
	double dy = ( y1 - y2 ) * g.sy;         // Pixel: y nach unten
	double len = Math.hypot( dx, dy );

	// A zero or NaN length draws no head.
	if( ! ( len > 0 ) )
	    return;
	dx *= size / len;
	dy *= size / len;
	// The triangle has its tip at (xt, yt), a base size pixels back, and half-width size / 3. For
	// size 12, the base is 12 pixels back and 4 pixels to each side.
	g.m_g.fillPolygon(
	    new int[]{ xt, (int)Math.round( xt - dx + dy / 3 ), (int)Math.round( xt - dx - dy / 3 ) },
	    new int[]{ yt, (int)Math.round( yt - dy - dx / 3 ), (int)Math.round( yt - dy + dx / 3 ) },
	    3 );
    }
}
