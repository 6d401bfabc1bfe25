/*
 * Tests for a formula interpreter that opens plot frames: each test runs formulas, writes a
 * frame's canvas to a PNG under target/ and reads it back, then checks for exact colours within
 * two pixels of world points. World points are mapped to pixels through the canvas's itsLast
 * transform, so png must run before near or count use it. Each test instance owns one interpreter,
 * seeded with x = 0, 0.1, …, 10. Frames opened during a test are disposed after it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Die Plots ueber den Interpreter, und die Regeln der Grenzen. */
class PlotTest {
    final KmgFormelInterpreter fi = new KmgFormelInterpreter();
    /**
     * Snapshot of the frames that exist before the test, so that disposeFrames closes only frames
     * this test opened.
     */
    final List<Frame> before = Arrays.asList(Frame.getFrames());

    PlotTest() {
	new File("target").mkdirs();
	// i runs from 0 to 100, so x holds 101 values from 0 to 10 in steps of 0.1; most expected
	// bounds below follow from this range of 0 to 10.
	fi.execute("x = fill(\"i\", 101, \"i*0.1\")", true);
    }
    @AfterEach
    void disposeFrames() {
	for (Frame f : Frame.getFrames()) {
	    if (!before.contains(f)) {
		f.dispose();
	    }
	}
    }

    Object run(String formula) {
	return fi.execute(formula, true);
    }
    /** bis die Canvas nach setCanvasSize die Breite w hat */
    static void waitWidth(KmgXYZoomCanvas cv, int w) throws InterruptedException {
	// The resize is applied asynchronously, so this polls at most 100 times at 20 ms (about 2 s)
	// and returns quietly on timeout; the size assertions that follow then fail.
	for (int i = 0; i < 100 && cv.getWidth() != w; i++) {
	    Thread.sleep(20);
	}
    }
    KmgXYZoomCanvas canvas(String frame) {
	return (KmgXYZoomCanvas) ((KmgFormelPlotFrame) fi.get(frame)).getXYCanvas();
    }
    /** writePNG des Frames nach target/ und das gelesene Bild */
    BufferedImage png(String frame, String name) throws Exception {
	String file = "target/" + name + ".png";
	run(frame + ".writePNG(\"" + file + "\")");
	return ImageIO.read(new File(file));
    }
    KmgDoubleBounds bounds(String frame) {
	return ((KmgFormelPlotFrame) fi.get(frame)).itsExpandBoundsPainter.getKmgDoubleBounds();
    }
    /** Farbe c hoechstens 2 Pixel neben dem Weltpunkt (x, y) des letzten Bildes? */
    static boolean near(BufferedImage img, KmgXYZoomCanvas cv, double x, double y, Color c) {
	// itsLast is the mapping from the most recent paint, so the image must come from that same
	// paint.
	int px = cv.itsLast.px(x);
	int py = cv.itsLast.py(y);
	return count(img, px - 2, py - 2, 5, 5, c) > 0;
    }
    static int count(BufferedImage img, int x0, int y0, int w, int h, Color c) {
	int n = 0;
	// The window is clipped to the image, so boxes that reach past an edge or start at negative
	// coordinates are safe; a box wholly outside counts 0.
	for (int x = Math.max(x0, 0); x < Math.min(x0 + w, img.getWidth()); x++) {
	    for (int y = Math.max(y0, 0); y < Math.min(y0 + h, img.getHeight()); y++) {
		// Only the RGB bits are compared, with alpha masked off; the match is exact, so blended
		// edge pixels do not count.
		if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) {
		    n++;
		}
	    }
	}
	return n;
    }
    static void assertBounds(KmgDoubleBounds b, double l, double bt, double r, double t) {
	assertEquals(l, b.left, 1e-9);
	assertEquals(bt, b.bottom, 1e-9);
	assertEquals(r, b.right, 1e-9);
	assertEquals(t, b.top, 1e-9);
    }

    // Array-Plots und die Steuerung des Fensters
    @Test
    void arrayPlotWithFrameControls() throws Exception {
	run("p = plot(x, fill(\"t\", x, \"sin(t)\"), java.awt.Color.blue)");
	run("p.add(curve(x, fill(\"t\", x, \"cos(t)\"), java.awt.Color.red))");
	run("p.setHeadline(\"sine\"); p.setXYLabels(\"t\", \"sin t\"); p.setFontSize(16)");
	run("p.setCursorTextEnabled(true); p.setCanvasSize(400, 300)");
	KmgXYZoomCanvas cv = canvas("p");
	waitWidth(cv, 400);
	// The first write paints the canvas at its new size before the mouse move; only the second
	// image is checked.
	png("p", "sine");
	// Pointer at pixel (150, 100); the box checked for cursor text spans x 162 to 261 and y 75 to
	// 94, to the right of and above the pointer.
	cv.dispatchEvent(new MouseEvent(cv, MouseEvent.MOUSE_MOVED, 0, 0, 150, 100, 0, false));
	BufferedImage img = png("p", "sine");
	assertEquals(400, img.getWidth());
	assertEquals(300, img.getHeight());
	for (double t : new double[] {1, 2.5, 4, 8}) {
	    assertTrue(near(img, cv, t, Math.sin(t), Color.blue), "sin " + t);
	    assertTrue(near(img, cv, t, Math.cos(t), Color.red), "cos " + t);
	}
	// itsArea.y is the height of the strip above the plot area and itsArea.x the width of the
	// strip to its left.
	assertTrue(count(img, 0, 0, 400, cv.itsArea.y, Color.black) > 20, "headline");
	assertTrue(count(img, 0, 0, cv.itsArea.x, 300, Color.black) > 50, "y ticks and label");
	assertTrue(count(img, 162, 75, 100, 20, Color.black) > 20, "cursor text");
	// die anderen Ueberladungen zeichnen ihre Kurven
	for (String f : new String[] {"plot(x)", "plot(x, x, fill(\"t\", x, \"-t\"))", "plot(x, x, 2.5)",
		"plot(x, x, 1)", "plot(x, x, java.awt.Color.blue, new java.awt.BasicStroke(2), 2)",
		"plot(x, x, java.awt.Color.blue, 2, 3, 8)"}) {
	    run("q = " + f);
	    // Every overload draws in blue, or in the default colour, within a 550 by 350 region.
	    assertTrue(count(png("q", "overload"), 0, 0, 550, 350, Color.blue) > 100, f);
	}
	// At least seven frames are open here: p plus one for each of the six q plots.
	assertTrue(KmgFormelInterpreter.doubleValue(run("KmgFormelPlotFrame.setSizeAll(300, 200)")) >= 7);
	run("KmgFormelPlotFrame.setFontAll(null); KmgFormelPlotFrame.repaintAll()");
	waitWidth(cv, 300);
	assertEquals(200, png("p", "sine_small").getHeight());
    }

    // Painter-Plots: JxnAbstractPainter.plot, .plot(painter), plot(c) im einfachen Fenster
    @Test
    void painterPlots() throws Exception {
	run("c = curve(x, fill(\"t\", x, \"t*t\"), java.awt.Color.red)");
	run("b = JxnAbstractPainter.plot(c)");
	// c is y = t², so at t = 5 the red curve passes through (5, 25).
	assertTrue(near(png("b", "painter"), canvas("b"), 5, 25, Color.red));
	run("b.plot(curve(x, fill(\"t\", x, \"-10*t\"), java.awt.Color.blue))");
	BufferedImage img = png("b", "painter2");
	// plot(painter) replaces the red curve rather than adding to it, so no red pixel may remain.
	assertEquals(0, count(img, 0, 0, 550, 350, Color.red), "replaced");
	assertTrue(near(img, canvas("b"), 5, -50, Color.blue));
	// plot(c) returns a bare Frame; its canvas is reached through the KmgXYPanel at index 0 and
	// written directly, without the interpreter.
	Frame w = (Frame) run("plot(c)");
	KmgXYZoomCanvas cv = ((KmgXYPanel) w.getComponent(0)).getCanvas();
	cv.writePNG("target/plain.png");
	assertTrue(near(ImageIO.read(new File("target/plain.png")), cv, 7, 49, Color.red));
    }

    // Zeigerdiagramme; der Winkel (NaN-Grenzen) aendert die Grenzen nicht
    @Test
    void complexPhasors() throws Exception {
	run("u = new JxnComplexAlgebra(3, 4)");
	run("f = JxnComplexAlgebra.plot(new JxnComplexAlgebra(0, 0), u, \"u\", java.awt.Color.blue)");
	run("f.apnd(new JxnComplexAlgebra(1, -2), \"i\", java.awt.Color.red)");
	run("f.add(new KmgComplexAngle(0, 0, 1, 0, 53.13, \"phi\", java.awt.Color.magenta))");
	// The arrows reach (3, 4) and, appended at u's tip, (4, 2); the angle adds nothing to the
	// bounds.
	assertBounds(bounds("f"), 0, 0, 4, 4);
	BufferedImage img = png("f", "phasor");
	KmgXYZoomCanvas cv = canvas("f");
	// (0.9, 1.2) lies 30 % along u; (3.5, 3) is the midpoint of the appended arrow from (3, 4) to
	// (4, 2).
	assertTrue(near(img, cv, 0.9, 1.2, Color.blue));
	assertTrue(near(img, cv, 3.5, 3, Color.red));
	// The arc has radius 1 and ends at 53.13°, so the point at 0.5 rad lies on it.
	assertTrue(near(img, cv, Math.cos(0.5), Math.sin(0.5), Color.magenta), "arc");
	// An 11 by 11 box at the tip of the red arrow must hold more than twice the red pixels of a
	// same-sized box on its shaft.
	int head = count(img, cv.itsLast.px(3.97) - 5, cv.itsLast.py(2.06) - 5, 11, 11, Color.red);
	int line = count(img, cv.itsLast.px(3.7) - 5, cv.itsLast.py(2.6) - 5, 11, 11, Color.red);
	assertTrue(head > 2 * line, "arrow head");
	run("g = JxnComplexAlgebra.plot90(new JxnComplexAlgebra(0, 0), u, \"u\", java.awt.Color.blue)");
	// In this frame u's tip is drawn at (4, 3); (3.6, 2.7) lies 90 % of the way there.
	assertBounds(bounds("g"), 0, 0, 4, 3);
	assertTrue(near(png("g", "phasor90"), canvas("g"), 3.6, 2.7, Color.blue));
    }

    // 3D: projizierte Achsen, Helix, Tiefe
    @Test
    void perspectivePlot() throws Exception {
	run("pp = new KmgParallelProjection(30, 20); f3 = plot(pp, 2); t = fill(\"i\", 201, \"i*0.05\")");
	run("f3.add(curve(fill(\"s\", t, \"cos(s)\"), fill(\"s\", t, \"sin(s)\"), fill(\"s\", t, \"0.1*s\"), pp, java.awt.Color.magenta))");
	BufferedImage img = png("f3", "helix");
	KmgXYZoomCanvas cv = canvas("f3");
	double a = Math.toRadians(30), e = Math.toRadians(20);
	// With projection angles a = 30° and e = 20°, the end of each axis of length 1.5 (z: 1.6) is
	// projected by these formulas; x is red, y dark green, z blue.
	assertTrue(near(img, cv, -1.5 * Math.sin(a), -1.5 * Math.cos(a) * Math.sin(e), Color.red), "x axis");
	assertTrue(near(img, cv, 1.5 * Math.cos(a), -1.5 * Math.sin(a) * Math.sin(e), new Color(0, 150, 0)), "y axis");
	assertTrue(near(img, cv, 0, 1.6 * Math.cos(e), Color.blue), "z axis");
	double s = 2;
	// The helix point at s = 2, that is (cos 2, sin 2, 0.2), after the same projection.
	assertTrue(near(img, cv, Math.sin(s - a), -Math.cos(s - a) * Math.sin(e) + 0.1 * s * Math.cos(e), Color.magenta), "helix");
	double[] z = ((JxnRealArrayAlgebra) run("getZ(pp, fill(\"k\", 3, \"new JxnRealArrayAlgebra(x)\"))")).value;
	assertEquals(101, z.length);
	// All three coordinate arrays are x, so at index 10 each coordinate is 1.
	assertEquals((Math.cos(a) + Math.sin(a)) * Math.cos(e) + Math.sin(e), z[10], 1e-9);
    }

    // Grenzen wachsen nur mit neuen Paintern; rescale passt sie wieder an, auch kleiner
    @Test
    void boundsOnlyGrowUntilRescale() {
	run("p = plot(x, x, java.awt.Color.blue)");
	run("p.add(curve(x, fill(\"t\", x, \"0.5*t\"), java.awt.Color.red))");
	// y = x already covers 0.5·x, so the bounds stay at 0 to 10 on both axes.
	assertBounds(bounds("p"), 0, 0, 10, 10);
	run("p.add(curve(x, fill(\"t\", x, \"-t\"), java.awt.Color.red))");
	assertBounds(bounds("p"), 0, -10, 10, 10);
	run("p.plot(curve(x, fill(\"t\", x, \"0.1*t\"), java.awt.Color.red))");
	// Replacing the painters with a smaller curve does not shrink the bounds.
	assertBounds(bounds("p"), 0, -10, 10, 10);
	run("p.rescale()");
	// Only 0.1·t remains, which peaks at 1.
	assertBounds(bounds("p"), 0, 0, 10, 1);
    }

    // setXYBounds haelt die Ansicht genau fest; setAuto(false) haelt sie, setAuto(true) folgt wieder
    @Test
    void explicitBoundsAndAutoScale() throws Exception {
	run("p = plot(x, fill(\"t\", x, \"sin(t)\"), java.awt.Color.blue)");
	run("p.setXYBounds(0, 5, -2, 2); p.add(curve(x, fill(\"t\", x, \"10*t\"), java.awt.Color.red))");
	png("p", "fixed");
	// The view stays exactly at the set bounds even though 10·t reaches 100.
	assertBounds(canvas("p").itsScaler.getView(), 0, -2, 5, 2);
	run("p.setAuto(true)");
	png("p", "auto");
	assertTrue(canvas("p").itsScaler.getView().top > 100);
	run("p.setAuto(false); p.add(curve(x, fill(\"t\", x, \"-100*t\"), java.awt.Color.red))");
	png("p", "kept");
	// With auto scaling off, -100·t, which falls to -1000, does not widen the view.
	assertTrue(canvas("p").itsScaler.getView().bottom > -10);
	run("p.setAutoScale(1)");
	png("p", "follow");
	// The view now follows the curve again; its bottom must be strictly below the minimum of
	// -100·10 = -1000.
	assertTrue(canvas("p").itsScaler.getView().bottom < -1000);
    }
}
