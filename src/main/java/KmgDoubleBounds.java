/**
 * Rechteck in Weltkoordinaten; NaN-Seiten tragen zur Vereinigung nichts bei.
 */
public class KmgDoubleBounds
{
    /**
     * A NaN side is unknown; the no-argument constructor makes all four NaN, an empty box that
     * union fills.
     */
    double left, bottom, right, top;

    public KmgDoubleBounds()
    {
	this( Double.NaN, Double.NaN, Double.NaN, Double.NaN );
    }

    public KmgDoubleBounds( double left, double bottom,
			    double right, double top )
    {
	this.left = left;
	this.bottom = bottom;
	this.right = right;
	this.top = top;
    }

    KmgDoubleBounds union( KmgDoubleBounds b )
    {
	// Union takes the side-wise min and max, so a NaN side in one box yields the other box's side.
	return new KmgDoubleBounds( min( left, b.left ), min( bottom, b.bottom ),
				    max( right, b.right ), max( top, b.top ) );
    }

    // NaN zaehlt nicht
    static double min( double a, double b )
    {
	// E.g. min(NaN, 3) is 3 and min(2, 3) is 2; if both are NaN the result is NaN.
	return Double.isNaN( a ) ? b : Double.isNaN( b ) ? a : Math.min( a, b );
    }

    static double max( double a, double b )
    {
	return Double.isNaN( a ) ? b : Double.isNaN( b ) ? a : Math.max( a, b );
    }
}
