/**
 * Plotfenster der Arrays (JxnRealArrayAlgebra.plot); weitere Kurven mit add(curve(...)).
 */
public class JxnRealArrayPlotFrame extends JxnBasicPlotFrame {
    JxnRealArrayPlotFrame(JxnRealArrayCurve curve) {
	// The title carries iFrame so several open plot windows can be told apart.
	super(curve, false);
	setTitle("JxnRealArrayAlgebra PlotFrame (" + iFrame + ")");
    }
}
