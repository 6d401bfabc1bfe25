/*
 * Draws an angle arc around (re0, im0) with an optional colour and label. paint draws the arc
 * through KmgSymbols and puts the label on the arc's bisector. Afterwards it restores the previous
 * colour and, when applyStroke returned one, the previous stroke.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

class KmgComplexAngle extends JxnAbstractPainter {
  double re0;
  double im0;
  double radius;
  double startAngle, tipAngle;
  Color farbe= null;
  String label= null;
  boolean d90= false;

  public KmgComplexAngle(double re0, double im0, double radius, double startAngle, double tipAngle, String label, Color farbe) {
    this(re0, im0, radius, startAngle, tipAngle, label, farbe, false);
    }
  public KmgComplexAngle(double re0, double im0, double radius, double startAngle, double tipAngle, String label, Color farbe, boolean d90) {
    this.re0= re0;
    this.im0= im0;
    this.radius= radius;
    this.startAngle= startAngle;
    this.tipAngle= tipAngle;
    this.d90= d90;
    this.label= label;
    this.farbe= farbe;
    }
  @Override
  public KmgDoubleBounds getKmgDoubleBounds() {
    // All four bounds are NaN, so the mark reports no finite extent of its own.
    return new KmgDoubleBounds(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    }
  @Override
  public void paint(KmgGraphicsScaler g) {
    KmgSymbols sym = new KmgSymbols(g);
    Color farbeAlt= g.m_g.getColor();
    if (farbe != null) g.m_g.setColor(farbe);
    Stroke oldStroke= applyStroke(g.m_g);
    double alpha= tipAngle -startAngle;
    double tip= tipAngle;
    // Spans over 360 degrees keep only the remainder, sign included: start 10 and tip 430 give
    // alpha 420 and tip 70.
    if (Math.abs(alpha) > 360.0) tip= startAngle +(alpha %360.);
    sym.drawAngle(re0, im0, radius, startAngle, tip, d90);
    if (label != null) {
      // Half of start plus tip, turned into radians: start 0 and tip 90 give t = PI/4, the
      // bisector of the arc.
      double t= Math.PI *(startAngle +tip) /360.0d;
      double x= radius *Math.cos(t);
      double y= radius *Math.sin(t);
      double xLbl= re0 +x;
      double yLbl= im0 +y;
      // With d90 the x and y label positions trade places and the direction becomes (-y, x), the
      // offset turned by a quarter turn.
      if (d90) drawString(g, label, yLbl, xLbl, -y, x);
      else     drawString(g, label, xLbl, yLbl,  x, y);
      }
    g.m_g.setColor(farbeAlt);
    if (oldStroke != null) ((Graphics2D) g.m_g).setStroke(oldStroke);
    }
  void drawString(KmgGraphicsScaler g, String s, double x, double y, double dx, double dy) {
    g.drawString(s, x, y, KmgGraphicsScaler.compass(dx, dy, .1));
    }
  }
