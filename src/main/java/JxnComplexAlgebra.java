import java.awt.Color;

/**
 * Komplexe Zahl re + j im; plot/plot90 oeffnen ein Zeigerdiagramm.
 */
public class JxnComplexAlgebra {
    public double re, im;

    public JxnComplexAlgebra(double re, double im) {
	this.re = re;
	this.im = im;
    }
    public String toString() {
	// The sign sits before j and the magnitude after it: re 1, im -2 prints "1.0 - j2.0".
	return re + (im < 0 ? " - j" : " + j") + Math.abs(im);
    }
    /** Zeiger von a nach a + b */
    public static JxnComplexPlotFrame plot(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color) {
	return new JxnComplexPlotFrame(a, b, name, color);
    }
    /** wie plot, Achsen vertauscht (x = im, y = re) */
    public static JxnComplexPlotFrame plot90(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color) {
	// Same phasor as plot, built with d90 set.
	return new JxnComplexPlotFrame(a, b, name, color, true);
    }
}
