import java.awt.BorderLayout;
import java.awt.Color;

/**
 * 3D-Plotfenster: die projizierten x-, y- und z-Achsen der Laenge scale ab dem Ursprung;
 * Kurven kommen mit add(curve(x, y, z, projection)) hinzu.
 */
public class JxnPerspectivePlotFrame extends KmgFormelPlotFrame {

    /**
     * scale is the length of each axis before projection.
     */
    public JxnPerspectivePlotFrame(IKmg3DProjection projection, double scale) {
	super("JxnPerspective");
	setLayout(new BorderLayout());
	// Ursprung und die drei Achsenenden, projiziert
	double[] x = {0, scale, 0, 0};
	double[] y = {0, 0, scale, 0};
	double[] z = {0, 0, 0, scale};
	// Both projections must return at least four values: the origin, then the ends of the x, y and
	// z axes.
	double[] u = projection.getX(x, y, z);
	double[] v = projection.getY(x, y, z);
	String[] name = {"x", "y", "z"};
	Color[] color = {Color.red, new Color(0, 150, 0), Color.blue};
	JxnComplexAlgebra o = new JxnComplexAlgebra(u[0], v[0]);
	KmgXYContainer axes = new KmgXYContainer(
		new KmgComplexPhasor(o, new JxnComplexAlgebra(u[1], v[1]), name[0], color[0], false));
	// Axis i ends at point i and takes name and color i - 1; the x axis, point 1, opens the
	// container.
	for (int i = 2; i <= 3; i++) {
	    axes.add(new KmgComplexPhasor(o, new JxnComplexAlgebra(u[i], v[i]), name[i-1], color[i-1], false));
	}
	itsExpandBoundsPainter = new KmgExpandBoundsPainter(this, axes);
	xy = new KmgXYZoomPanel(
		new KmgXYZoomCanvas(itsExpandBoundsPainter, new KmgXYScaler(1.), defaultSize));
	xy.setAuto(true);
	add(xy, BorderLayout.CENTER);
	pack();
	setVisible(true);
	addWindowListener(new KmgWindowAdapter(true));
    }
}
