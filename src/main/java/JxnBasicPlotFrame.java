/*
 * Frame that shows a painter in a zoomable plot: the painter is wrapped in a KmgXYContainer inside
 * a KmgExpandBoundsPainter and drawn by a KmgXYZoomCanvas held in a KmgXYZoomPanel with auto set.
 * The constructor packs and shows the window. plot swaps the painter and repaints, and plot90
 * forwards to plot without changing d90.
 */
import java.awt.BorderLayout;

	class JxnBasicPlotFrame extends KmgFormelPlotFrame
{
  public static final String RCS_ID =
    "@(#)$Header: ... $";

  boolean d90 = false;

  JxnBasicPlotFrame(JxnAbstractPainter painter, boolean d90) {
    super("JxnAbstractPainter");
    setLayout(new BorderLayout());
    this.d90 = d90;
    itsExpandBoundsPainter
		= new KmgExpandBoundsPainter(this
			, new KmgXYContainer(painter));

    xy   =
	new KmgXYZoomPanel(
	    new KmgXYZoomCanvas(itsExpandBoundsPainter
			, new KmgXYScaler(1.), defaultSize)
	);
    xy.setAuto(true);

    add(xy, BorderLayout.CENTER);
    pack();
    setVisible(true);
    addWindowListener(new KmgWindowAdapter(true));
  }
  public JxnBasicPlotFrame setD90(boolean b) {
    d90 = b;
    // Resets noPainter and clears the gathered bounds before repainting.
    itsExpandBoundsPainter.noPainter = 0;
    itsExpandBoundsPainter.clearBoundsRepaint();
    return this;
  }
  public JxnBasicPlotFrame plot(JxnAbstractPainter painter) {
    // Only the painter is replaced; the frame, canvas and scaler are kept.
    itsExpandBoundsPainter.itsPainter = new KmgXYContainer(painter);
    itsExpandBoundsPainter.updateRepaint();
    return this;
  }
  public JxnBasicPlotFrame plot90(JxnAbstractPainter painter) {
    return plot(painter);
  }
}
