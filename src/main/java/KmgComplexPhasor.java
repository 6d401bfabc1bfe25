/*
 * Draws an arrow between two complex points, with an optional label beside its middle. x() and y()
 * pick the real or imaginary part according to d90, and both the bounds in the constructor and the
 * painting use them, so the swapped layout stays consistent. Color and stroke are restored after
 * painting.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/** Zeiger (Pfeil) von from nach to mit Namen; d90: Achsen vertauscht (x = im, y = re) */
class KmgComplexPhasor extends JxnAbstractPainter {
  JxnComplexAlgebra from, to;
  String name= null;
  boolean d90= false;

  public KmgComplexPhasor(JxnComplexAlgebra from, JxnComplexAlgebra to, String name, Color farbe, boolean d90) {
    this.from= from;
    this.to= to;
    this.name= name;
    this.d90= d90;
    itsColor= farbe;
    // The bounds are computed once here; later changes to from, to or d90 do not update them.
    left=   Math.min(x(from), x(to));
    right=  Math.max(x(from), x(to));
    bottom= Math.min(y(from), y(to));
    top=    Math.max(y(from), y(to));
    }
  double x(JxnComplexAlgebra c) { return d90 ? c.im : c.re; }
  double y(JxnComplexAlgebra c) { return d90 ? c.re : c.im; }
  @Override
  public void paint(KmgGraphicsScaler g) {
    Color farbeAlt= g.m_g.getColor();
    if (itsColor != null) g.m_g.setColor(itsColor);
    Stroke oldStroke= applyStroke(g.m_g);
    double x1= x(from), y1= y(from), x2= x(to), y2= y(to);
    new KmgSymbols(g).drawArrow(x1, y1, x2, y2);
    if (name != null) {
      // Name in der Mitte, links vom Pfeil (Richtung in Pixeln)
      double dx= (x2 -x1) /g.fx(1);
      double dy= (y2 -y1) /g.fy(1);
      // (-dy, dx) is the arrow direction turned a quarter turn counterclockwise in scaled
      // coordinates, e.g. an arrow with dx > 0 and dy = 0 gives (0, dx).
      g.drawString(name, (x1 +x2) /2, (y1 +y2) /2, KmgGraphicsScaler.compass(-dy, dx, .3));
      }
    g.m_g.setColor(farbeAlt);
    if (oldStroke != null) ((Graphics2D) g.m_g).setStroke(oldStroke);
    }
  }
