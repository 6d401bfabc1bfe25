/*
 * Base for plot painters that holds the data bounds, colour and stroke settings shared by
 * subclasses. The setters return this so calls can be chained. applyStroke installs the chosen
 * stroke on a Graphics2D and returns the previous one so the caller can restore it.
 * getKmgDoubleBounds reports the stored extent unless bounds are ignored. plot and plot90 open a
 * JxnBasicPlotFrame for a painter.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public abstract class JxnAbstractPainter implements KmgXYPainter {
    /**
     * Data extent handed to KmgDoubleBounds in the order left, bottom, right, top.
     */
    double left, right, bottom, top;
    boolean itsIgnoreBounds = false;
    Color itsColor = null;
    /**
     * NaN means unset, and applyStroke then falls back to defaultLineWidth.
     */
    float itsLineWidth = Float.NaN;
    Stroke itsStroke = null;

    protected JxnAbstractPainter() {
    }
    /**
     * Shared by every painter; while it stays NaN, a painter without its own stroke or width
     * leaves the graphics stroke untouched.
     */
    static float defaultLineWidth = Float.NaN;

    public static JxnBasicPlotFrame plot(JxnAbstractPainter xyp) {
        return new JxnBasicPlotFrame(xyp, false);
    }
    public static JxnBasicPlotFrame plot90(JxnAbstractPainter xyp) {
        return new JxnBasicPlotFrame(xyp, true);
    }
    public KmgXYPainter  setColor(Color c) {
        itsColor = c;
        return this;
    }
    /**
     * der Default ist der 1-pixel Strich
	   ansonsten BasicStroke argumente
     */
    public static float setLineWidthDefault(float lw) {
	float old = defaultLineWidth;
	defaultLineWidth = lw;
	return old;
    }
    public KmgXYPainter  setLineWidth(float lw) {
        itsLineWidth = lw;
        return this;
    }
    public KmgXYPainter lw(float lw) {
        itsLineWidth = lw;
        return this;
    }
    public KmgXYPainter  setStroke(Stroke s) {
        itsStroke = s;
        return this;
    }
    /**
     * der Default ist der 1-pixel Strich
     * liefert alten Stroke zurück
     * lineWidth/Stroke sind wirksam, wenn gesetzt
     */
    protected Stroke applyStroke(Graphics g) {
	// A zoom of 1 keeps widths and dash lengths as given.
	return applyStroke(g, 1);
    }
    protected Stroke applyStroke(Graphics g, float zoom) {
	// Priority is the explicit Stroke, then this painter's width, then the shared default; a null
	// return means nothing was changed, so the caller should restore only a non-null result.
	if (!(g instanceof Graphics2D)) {
	    return null;
	}
	Graphics2D g2D = (Graphics2D)g;
	Stroke old = g2D.getStroke();

	if (itsStroke != null) {
	    // Dividing by zoom keeps the on-screen size fixed when the graphics is scaled: width 2 at
	    // zoom 4 becomes 0.5 user units, which is 2 pixels after scaling. Only a BasicStroke can
	    // be rebuilt this way, so other strokes are set unchanged.
	    if (zoom != 1 && itsStroke instanceof BasicStroke) {
		BasicStroke bs = (BasicStroke)itsStroke;
		float[] da = bs.getDashArray();
		float[] daz = null;
		// solid strokes have no dash array
		if (da != null) {
		    int n = da.length;
		    daz = new float[n];
		    for (int i = 0; i < n; i++) {
			daz[i] = da[i] / zoom;
		    }
		}
		BasicStroke bsz = new BasicStroke(
			bs.getLineWidth() / zoom
			, bs.getEndCap()
			, bs.getLineJoin()
			, bs.getMiterLimit()
			, daz
			, bs.getDashPhase() / zoom
		);
		g2D.setStroke(bsz);
	    } else {
		g2D.setStroke(itsStroke);
	    }
	} else if (!Float.isNaN(itsLineWidth)) {
	    g2D.setStroke(new BasicStroke(itsLineWidth / zoom
			, BasicStroke.CAP_ROUND
			, BasicStroke.JOIN_MITER
	    ));
	} else if (!Float.isNaN(defaultLineWidth)) {
	    g2D.setStroke(new BasicStroke(defaultLineWidth / zoom
			, BasicStroke.CAP_ROUND
			, BasicStroke.JOIN_MITER
	    ));
	} else {
	    return null;
	}
	return old;
    }
    public KmgXYPainter setIgnoreBounds() {
	itsIgnoreBounds = true;
	return this;
    }
    public KmgXYPainter setIgnoreBounds(boolean ignoreBounds) {
	itsIgnoreBounds = ignoreBounds;
	return this;
    }
    public KmgDoubleBounds getKmgDoubleBounds() {
	if (itsIgnoreBounds) {
	    // Returns a no-argument KmgDoubleBounds instead of the stored extent.
	    return new KmgDoubleBounds();
	}
	return new KmgDoubleBounds(left, bottom, right, top);
    }
}
