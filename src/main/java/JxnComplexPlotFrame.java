/*
 * Shows complex numbers as phasor arrows in a zoomable window, and lets callers chain more arrows
 * onto it. Each arrow is built from a start value and ziel, the sum of start and offset. ziel
 * stays as the tip of the latest arrow, so apnd can continue head to tail. add puts a phasor into
 * the painter's existing container, while plot swaps in a new container holding one phasor. Both
 * then ask itsExpandBoundsPainter to repaint.
 */
import java.awt.BorderLayout;
import java.awt.Color;

public class JxnComplexPlotFrame extends KmgFormelPlotFrame {
static final String RCS_ID = "@(#)$Header: ... $";

/**
 * Its current value is copied into each KmgComplexPhasor as a constructor argument.
 */
boolean d90;
/**
 * Tip of the latest phasor: every add and plot overwrites it with a + b, and apnd starts from it.
 */
JxnComplexAlgebra ziel;

JxnComplexPlotFrame(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color) {
	this(a, b, name, color, false);
}

JxnComplexPlotFrame(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color, boolean d90) {
	super("JxnComplexAlgebra");
	setLayout(new BorderLayout());
	// Assigned before the first phasor is built, so that phasor receives the caller's flag.
	this.d90 = d90;
	// Example: a = 1+2i and b = 3-1i give ziel = 4+1i, and the first phasor gets a and 4+1i.
	ziel = new JxnComplexAlgebra(a.re + b.re, a.im + b.im);
	KmgXYContainer phasors = new KmgXYContainer(new KmgComplexPhasor(a, ziel, name, color, d90));
	itsExpandBoundsPainter = new KmgExpandBoundsPainter(this, phasors);
	xy = new KmgXYZoomPanel(new KmgXYZoomCanvas(itsExpandBoundsPainter, new KmgXYScaler(1.0), defaultSize));
	xy.setAuto(true);
	add(xy, BorderLayout.CENTER);
	pack();
	setVisible(true);
	addWindowListener(new KmgWindowAdapter(true));
}

public JxnComplexPlotFrame setD90(boolean d90) {
	this.d90 = d90;
	// Resets noPainter to 0 and clears the stored bounds before repainting. The new flag reaches
	// phasors created afterwards, which receive d90 when built.
	itsExpandBoundsPainter.noPainter = 0;
	itsExpandBoundsPainter.clearBoundsRepaint();
	return this;
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, String name, Color color) {
	// One-value forms start at the origin, so ziel becomes a itself.
	return add(new JxnComplexAlgebra(0d, 0d), a, name, color);
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, String name) {
	return add(new JxnComplexAlgebra(0d, 0d), a, name, null);
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, Color color) {
	return add(new JxnComplexAlgebra(0d, 0d), a, null, color);
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a) {
	return add(new JxnComplexAlgebra(0d, 0d), a, null, null);
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color) {
	ziel = new JxnComplexAlgebra(a.re + b.re, a.im + b.im);
	// Appends to what the painter already holds, so earlier phasors remain.
	itsExpandBoundsPainter.add(new KmgComplexPhasor(a, ziel, name, color, d90));
	itsExpandBoundsPainter.updateRepaint();
	return this;
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, JxnComplexAlgebra b, String name) {
	return add(a, b, name, null);
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, JxnComplexAlgebra b, Color color) {
	return add(a, b, null, color);
}

public JxnComplexPlotFrame add(JxnComplexAlgebra a, JxnComplexAlgebra b) {
	return add(a, b, null, null);
}

public JxnComplexPlotFrame apnd(JxnComplexAlgebra a, String name, Color color) {
	// Starts at the previous tip. After add(1+0i, 0+1i) sets ziel to 1+1i, apnd(2+0i) builds a
	// phasor from 1+1i with ziel 3+1i.
	return add(ziel, a, name, color);
}

public JxnComplexPlotFrame apnd(JxnComplexAlgebra a, String name) {
	return add(ziel, a, name, null);
}

public JxnComplexPlotFrame apnd(JxnComplexAlgebra a, Color color) {
	return add(ziel, a, null, color);
}

public JxnComplexPlotFrame apnd(JxnComplexAlgebra a) {
	return add(ziel, a, null, null);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, String name, Color color) {
	return plot(new JxnComplexAlgebra(0d, 0d), a, name, color);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, String name) {
	return plot(new JxnComplexAlgebra(0d, 0d), a, name, null);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, Color color) {
	return plot(new JxnComplexAlgebra(0d, 0d), a, null, color);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a) {
	return plot(new JxnComplexAlgebra(0d, 0d), a, null, null);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color) {
	ziel = new JxnComplexAlgebra(a.re + b.re, a.im + b.im);
	// Replaces the painter's whole content with a fresh container holding only this phasor, unlike
	// add.
	itsExpandBoundsPainter.itsPainter = new KmgXYContainer(new KmgComplexPhasor(a, ziel, name, color, d90));
	itsExpandBoundsPainter.updateRepaint();
	return this;
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, JxnComplexAlgebra b, String name) {
	return plot(a, b, name, null);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, JxnComplexAlgebra b, Color color) {
	return plot(a, b, null, color);
}

public JxnComplexPlotFrame plot(JxnComplexAlgebra a, JxnComplexAlgebra b) {
	return plot(a, b, null, null);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, String name, Color color) {
	// Delegates to plot unchanged, so the phasor uses whatever d90 the frame holds now.
	return plot(a, name, color);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, String name) {
	return plot(a, name);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, Color color) {
	return plot(a, color);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a) {
	return plot(a);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, JxnComplexAlgebra b, String name, Color color) {
	return plot(a, b, name, color);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, JxnComplexAlgebra b, String name) {
	return plot(a, b, name);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, JxnComplexAlgebra b, Color color) {
	return plot(a, b, color);
}

public JxnComplexPlotFrame plot90(JxnComplexAlgebra a, JxnComplexAlgebra b) {
	return plot(a, b);
}

}
