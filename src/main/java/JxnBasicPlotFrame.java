import java.awt.BorderLayout;

	class JxnBasicPlotFrame extends KmgFormelPlotFrame
{
  public static final String RCS_ID =
    "@(#)$Header: ... $";

  boolean d90 = false;

  JxnBasicPlotFrame(JxnAbstractPainter itsPainter, boolean d90) {
    super("JxnAbstractPainter");
    setLayout(new BorderLayout());
    this.d90 = d90;
    itsExpandBoundsPainter
		= new KmgExpandBoundsPainter(this
			, new KmgXYContainer(itsPainter));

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
    itsExpandBoundsPainter.noPainter = 0;
    itsExpandBoundsPainter.clearBoundsRepaint();
    return this;
  }
  public JxnBasicPlotFrame plot(JxnAbstractPainter itsPainter) {
    itsExpandBoundsPainter.itsPainter = new KmgXYContainer(itsPainter);
    itsExpandBoundsPainter.updateRepaint();
    return this;
  }
  public JxnBasicPlotFrame plot90(JxnAbstractPainter itsPainter) {
    return plot(itsPainter);
  }
}
