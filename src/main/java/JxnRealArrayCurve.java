/*
 * A painter that draws a polyline, symbols or both from parallel x and y arrays and reports the
 * box around their finite points. Constructors take explicit x, y alone (x becomes 0 to n-1) or x,
 * y and z with a projection, and all of them end in the double[] constructor that computes the
 * bounds. paint sets color and stroke, draws, then restores both.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Kurve aus Arrays: type 0 Linie, 1 Symbole, 2 beides; NaN unterbricht die Linie,
 * die Grenzen kommen von den endlichen Punkten. 3D-Kurven werden projiziert.
 */
public class JxnRealArrayCurve extends JxnAbstractPainter {
    double[] itsX, itsY;
    int itsType;
    /**
     * Rounded to whole pixels when painting; a value of zero or less gives 6.
     */
    double itsSymbolWidth = 0;  // Pixel, 0: Default

    public JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color c, int type) {
	this(x.value, y.value, c, type);
    }
    public JxnRealArrayCurve(JxnRealArrayAlgebra y, Color c) {
	this(y, c, 0);
    }
    /** x = Index */
    public JxnRealArrayCurve(JxnRealArrayAlgebra y, Color c, int type) {
	this(index(y.value.length), y.value, c, type);
    }
    public JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z, IKmg3DProjection p) {
	this(x, y, z, p, null, 0);
    }
    public JxnRealArrayCurve(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, JxnRealArrayAlgebra z, IKmg3DProjection p, Color c, int type) {
	this(p.getX(x.value, y.value, z.value), p.getY(x.value, y.value, z.value), c, type);
    }
    JxnRealArrayCurve(double[] x, double[] y, Color c, int type) {
	itsX = x;
	itsY = y;
	itsColor = c;
	itsType = type;
	// Starting at NaN lets KmgDoubleBounds.min and max take the first finite point as it is; if no
	// point is finite, all four sides stay NaN.
	left = bottom = right = top = Double.NaN;
	// Only the shorter length counts, e.g. x of length 5 and y of length 3 give points 0 to 2.
	for (int i = 0; i < Math.min(x.length, y.length); i++) {
	    // A point with a NaN or infinite coordinate is skipped so that it does not stretch the
	    // bounds.
	    if (Double.isFinite(x[i]) && Double.isFinite(y[i])) {
		left = KmgDoubleBounds.min(left, x[i]);
		right = KmgDoubleBounds.max(right, x[i]);
		bottom = KmgDoubleBounds.min(bottom, y[i]);
		top = KmgDoubleBounds.max(top, y[i]);
	    }
	}
    }
    /**
     * index(3) gives {0, 1, 2}.
     */
    static double[] index(int n) {
	double[] x = new double[n];
	for (int i = 0; i < n; i++) {
	    x[i] = i;
	}
	return x;
    }
    public void paint(KmgGraphicsScaler g) {
	Color oldColor = g.m_g.getColor();
	if (itsColor != null) {
	    g.m_g.setColor(itsColor);
	}
	Stroke oldStroke = applyStroke(g.m_g);
	// Type 1 means symbols only; type 0 skips the symbol block below.
	if (itsType != 1) {
	    g.drawPolyline(itsX, itsY);
	}
	if (itsType != 0) {
	    KmgSymbols sym = new KmgSymbols(g);
	    // E.g. a symbol width of 2.6 rounds to 3 pixels.
	    int w = itsSymbolWidth > 0 ? (int) Math.round(itsSymbolWidth) : 6;
	    for (int i = 0; i < Math.min(itsX.length, itsY.length); i++) {
		if (Double.isFinite(itsX[i]) && Double.isFinite(itsY[i])) {
		    sym.drawSymbol(itsX[i], itsY[i], w);
		}
	    }
	}
	// A stroke is restored only when applyStroke returned one.
	if (oldStroke != null) {
	    ((Graphics2D) g.m_g).setStroke(oldStroke);
	}
	g.m_g.setColor(oldColor);
    }
}
