/*
 * Holds a double[] and offers static plot overloads, each of which builds a JxnRealArrayCurve and
 * opens a JxnRealArrayPlotFrame on it. The short overloads fill in the first default color, type 0
 * (line) and width 0 (default), and pass these to the six-argument version that also stores a
 * symbol width. The three- and four-array variants add further curves against the same x in the
 * next default colors. The Stroke variants set the stroke on the curve directly.
 */
import java.awt.Color;
import java.awt.Stroke;

/**
 * Array von doubles; die statischen plot-Methoden oeffnen ein JxnRealArrayPlotFrame.
 * Breite oder Symbolbreite 0 heisst Default.
 */
public class JxnRealArrayAlgebra {
    /**
     * Stored as given; toString renders it through KmgFormelInterpreter.format.
     */
    public double[] value;

    // Farben mehrerer Kurven gegen ein x
    static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 150, 0)};

    public JxnRealArrayAlgebra(double[] value) {
	this.value = value;
    }
    public String toString() {
	return KmgFormelInterpreter.format(value, false);
    }

    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra y) {
	return new JxnRealArrayPlotFrame(new JxnRealArrayCurve(y, COLORS[0]));
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra y, Color c, int type) {
	return new JxnRealArrayPlotFrame(new JxnRealArrayCurve(y, c, type));
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y) {
	// Width 0 leaves the curve's default line width.
	return plot(x, y, COLORS[0], 0, 0.0);
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y1, JxnRealArrayAlgebra y2) {
	// The first curve comes from plot(x, y1) in COLORS[0], and y2 joins the same frame as a line
	// in COLORS[1]; the four-array version builds on this.
	JxnRealArrayPlotFrame f = plot(x, y1);
	f.add(new JxnRealArrayCurve(x, y2, COLORS[1], 0));
	return f;
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y1, JxnRealArrayAlgebra y2, JxnRealArrayAlgebra y3) {
	JxnRealArrayPlotFrame f = plot(x, y1, y2);
	f.add(new JxnRealArrayCurve(x, y3, COLORS[2], 0));
	return f;
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, double width) {
	return plot(x, y, COLORS[0], 0, width);
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, int type) {
	return plot(x, y, COLORS[0], type, 0.0);
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color c, int type, double width) {
	// The double width is narrowed to float, and symbol width 0 keeps the default.
	return plot(x, y, c, type, (float) width, 0.0);
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color c, int type, float width, double symbolWidth) {
	JxnRealArrayCurve curve = new JxnRealArrayCurve(x, y, c, type);
	// Only a nonzero width overrides the default. The symbol width is always stored, and
	// JxnRealArrayCurve.paint turns 0 into 6 pixels.
	if (width != 0) {
	    curve.setLineWidth(width);
	}
	curve.itsSymbolWidth = symbolWidth;
	return new JxnRealArrayPlotFrame(curve);
    }
    /** Linie mit Stroke und Symbolen */
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color c, Stroke stroke, double symbolWidth) {
	// Type 2 draws the line and the symbols.
	JxnRealArrayCurve curve = new JxnRealArrayCurve(x, y, c, 2);
	curve.setStroke(stroke);
	curve.itsSymbolWidth = symbolWidth;
	return new JxnRealArrayPlotFrame(curve);
    }
    public static JxnRealArrayPlotFrame plot(JxnRealArrayAlgebra x, JxnRealArrayAlgebra y, Color c, Stroke stroke, int type) {
	// The symbol width stays at its field default of 0.
	JxnRealArrayCurve curve = new JxnRealArrayCurve(x, y, c, type);
	curve.setStroke(stroke);
	return new JxnRealArrayPlotFrame(curve);
    }
}
