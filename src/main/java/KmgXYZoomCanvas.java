/*
 * Renders the plot into a new off-screen RGB image on every paint and copies that image to the
 * screen, so the screen and writePNG share one layout in paintPlot. paintPlot sets the scaler's
 * view according to itsAutoMode, derives the margins from font metrics and tick label widths, and
 * draws the painter clipped to the plot rectangle, then the frame, ticks, labels and optional
 * cursor text. At its end it stores the plot area and its KmgGraphicsScaler, which the mouse
 * listeners use to turn pixels back into world coordinates.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import javax.imageio.ImageIO;

/**
 * Zeichenflaeche: Achsen mit Beschriftung, Ueberschrift, x/y-Labels, der Painter
 * auf die Plotflaeche beschnitten und auf Wunsch die Weltkoordinaten unter der Maus.
 * Gezeichnet wird in ein Bild, das auch writePNG schreibt.
 */
public class KmgXYZoomCanvas
    extends Canvas
{
    static final double MARGIN = .03;   // Rand bei automatischer Skalierung

    KmgXYPainter itsPainter;
    KmgXYScaler itsScaler;
    /**
     * paintPlot refits the view to the painter's bounds whenever this is nonzero, with no margin
     * when it is negative.
     */
    int itsAutoMode = 1;        // >0 Grenzen des Painters, 0 Ansicht halten, -1 Grenzen genau
    String itsHeadline = null;
    String itsXLabel = null;
    String itsYLabel = null;
    boolean itsCursorTextEnabled = false;
    String itsCursorText = null;
    int itsMouseX, itsMouseY;
    /**
     * Both stay null until paintPlot first completes and are then set together, so the null check
     * on itsLast in showCursorText also covers itsArea.
     */
    Rectangle itsArea = null;           // Plotflaeche des letzten Bildes
    KmgGraphicsScaler itsLast = null;   // und ihre Abbildung

    public KmgXYZoomCanvas( KmgXYPainter painter, KmgXYScaler scaler, Dimension size )
    {
	itsPainter = painter;
	itsScaler = scaler;
	setPreferredSize( new Dimension( size ) );
	setBackground( Color.white );

	MouseAdapter mouse = new MouseAdapter()   {
		public void mouseMoved( MouseEvent e )
		{
		    showCursorText( e.getX(), e.getY() );
		}
		public void mouseExited( MouseEvent e )
		{
		    showCursorText( -1, -1 );
		}
	    };
	addMouseListener( mouse );
	addMouseMotionListener( mouse );
    }

    // Weltkoordinaten unter der Maus; ausserhalb der Plotflaeche keine
    void showCursorText( int x, int y )
    {
	KmgGraphicsScaler s = itsLast;
	String old = itsCursorText;

	// The -1, -1 sent on mouse exit lies left of any plot area, whose left edge is at least gap
	// pixels in, so the text is cleared.
	if( itsCursorTextEnabled && s != null && itsArea.contains( x, y ) )
	    itsCursorText = String.format( Locale.ROOT, "x=%.4g  y=%.4g",
					   s.wx( x ), s.wy( y ) );
	else
	    itsCursorText = null;
	itsMouseX = x;
	itsMouseY = y;
	if( itsCursorText != null || old != null )
	    repaint();
    }

    // ein Schriftwechsel des Frames (setFontSize, setFontAll) kommt nur als invalidate an
    public void invalidate()
    {
	super.invalidate();
	repaint();
    }

    public void update( Graphics g )
    {
	paint( g );             // ohne Loeschen: kein Flackern
    }

    public void paint( Graphics g )
    {
	g.drawImage( render( getWidth(), getHeight() ), 0, 0, null );
    }

    public void writePNG( String fileName )
    {
	Dimension d = getWidth() > 0 ? getSize() : getPreferredSize();

	try   {
	    ImageIO.write( render( d.width, d.height ), "png", new File( fileName ) );
	}
	catch( IOException e )
	{
	    throw new KmgException( e );
	}
    }

    BufferedImage render( int w, int h )
    {
	BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
	Graphics2D g = img.createGraphics();

	g.setColor( getBackground() );
	g.fillRect( 0, 0, w, h );
	if( getFont() != null )
	    g.setFont( getFont() );
	paintPlot( g, w, h );
	g.dispose();
	return img;
    }

    void paintPlot( Graphics2D g, int w, int h )
    {
	FontMetrics fm = g.getFontMetrics();
	int asc = fm.getAscent();
	int fh = asc + fm.getDescent();
	int gap = 4;
	int tick = 4;

	// Mode 0 still fits the view once, when no view exists yet.
	if( itsAutoMode != 0 || itsScaler.itsView == null )
	    itsScaler.setView( itsPainter.getKmgDoubleBounds(),
			       itsAutoMode < 0 ? 0 : MARGIN );
	KmgDoubleBounds v = itsScaler.getView();

	// Raender: links nach der Breite der y-Beschriftung
	int top = gap + ( itsHeadline != null ? fh + gap : fh / 2 );
	// The plot height leaves room for the top margin, the ticks, one line of x tick labels, a gap
	// and the optional x label.
	int ph = h - top - tick - fh - gap - ( itsXLabel != null ? fh + gap : 0 );
	// Aims at one y tick per two text heights; for example, ph = 300 and fh = 15 ask for about 10.
	double yStep = step( v.bottom, v.top, ph / ( 2 * fh ) );
	String[] yl = labels( ticks( v.bottom, v.top, yStep ), yStep );
	int left = gap + ( itsYLabel != null ? fh + gap : 0 )
	    + maxWidth( fm, yl ) + tick + gap;
	int pw = w - left - fm.stringWidth( "00.00" ) / 2 - gap;

	if( pw < 2 || ph < 2 )
	    return;
	double xStep;
	String[] xl;
	// Starts at one x tick per three text heights and lowers the count until all labels, each with
	// fh of spacing, fit in pw, or until the count reaches 1.
	int n = pw / ( 3 * fh ) + 1;
	do   {
	    xStep = step( v.left, v.right, n-- );
	    xl = labels( ticks( v.left, v.right, xStep ), xStep );
	} while( n > 1 && xl.length * ( maxWidth( fm, xl ) + fh ) > pw );

	Rectangle area = new Rectangle( left, top, pw, ph );
	KmgGraphicsScaler s = itsScaler.scale( g, area );

	// Nulllinien
	g.setColor( Color.lightGray );
	if( v.left < 0 && v.right > 0 )
	    g.drawLine( s.px( 0 ), top, s.px( 0 ), top + ph );
	if( v.bottom < 0 && v.top > 0 )
	    g.drawLine( left, s.py( 0 ), left + pw, s.py( 0 ) );

	// der Painter, auf die Plotflaeche beschnitten
	g.setColor( Color.black );
	// The extra pixel keeps lines on the right and bottom frame, which drawRect puts at left + pw
	// and top + ph, visible.
	g.clipRect( left, top, pw + 1, ph + 1 );
	itsPainter.paint( s );
	g.setClip( null );

	// Rahmen, Striche, Beschriftung
	g.setColor( Color.black );
	g.drawRect( left, top, pw, ph );
	// Uses the same bounds and step as for xl, so tick i gets label i.
	double[] xt = ticks( v.left, v.right, xStep );
	for( int i = 0; i < xt.length; i++ )   {
	    int x = s.px( xt[i] );
	    g.drawLine( x, top + ph, x, top + ph + tick );
	    g.drawString( xl[i], x - fm.stringWidth( xl[i] ) / 2, top + ph + tick + asc );
	}
	double[] yt = ticks( v.bottom, v.top, yStep );
	for( int i = 0; i < yt.length; i++ )   {
	    int y = s.py( yt[i] );
	    g.drawLine( left - tick, y, left, y );
	    g.drawString( yl[i], left - tick - 2 - fm.stringWidth( yl[i] ),
			  y + ( asc - fm.getDescent() ) / 2 );
	}
	if( itsHeadline != null )
	    g.drawString( itsHeadline,
			  left + ( pw - fm.stringWidth( itsHeadline ) ) / 2, gap + asc );
	if( itsXLabel != null )
	    g.drawString( itsXLabel, left + ( pw - fm.stringWidth( itsXLabel ) ) / 2,
			  h - gap - fm.getDescent() );
	if( itsYLabel != null )   {
	    AffineTransform t = g.getTransform();
	    // Moves the origin to the label's start and turns it by -90 degrees, so the text reads
	    // upward, centred on the plot height; the saved transform is restored afterwards.
	    g.translate( gap + asc, top + ( ph + fm.stringWidth( itsYLabel ) ) / 2 );
	    g.rotate( -Math.PI / 2 );
	    g.drawString( itsYLabel, 0, 0 );
	    g.setTransform( t );
	}
	String c = itsCursorText;
	if( c != null )
	    g.drawString( c, Math.min( itsMouseX + 12, w - fm.stringWidth( c ) - 2 ),
			  Math.max( itsMouseY - 6, asc ) );
	itsArea = area;
	itsLast = s;
    }

    // runder Abstand (1, 2, 5 * 10^k) fuer hoechstens etwa n Striche
    static double step( double lo, double hi, int n )
    {
	// Example: lo 0, hi 7 and n 5 give raw 1.4 and p 1, and since 1.4 <= 2 the step is 2.
	double raw = ( hi - lo ) / Math.max( n, 1 );
	double p = Math.pow( 10, Math.floor( Math.log10( raw ) ) );

	return raw <= p ? p : raw <= 2 * p ? 2 * p : raw <= 5 * p ? 5 * p : 10 * p;
    }

    static double[] ticks( double lo, double hi, double step )
    {
	if( ! ( hi > lo ) )
	    return new double[0];
	// The 1e-9 tolerance keeps ticks that lie on the bounds: 0.3 / 0.1 comes out slightly below 3,
	// and floor would drop the tick at 0.3.
	long i0 = (long)Math.ceil( lo / step - 1e-9 );
	long i1 = (long)Math.floor( hi / step + 1e-9 );
	double[] t = new double[(int)Math.max( 0, i1 - i0 + 1 )];

	for( int i = 0; i < t.length; i++ )
	    t[i] = ( i0 + i ) * step;
	return t;
    }

    static String[] labels( double[] t, double step )
    {
	// Decimals come from the step: step 0.05 gives floor(-1.30) = -2, so two decimals; steps of 1
	// or more give none.
	int dec = Math.max( 0, -(int)Math.floor( Math.log10( step ) + 1e-9 ) );
	String[] l = new String[t.length];

	for( int i = 0; i < t.length; i++ )   {
	    // Taking at least step keeps a zero tick in fixed notation; magnitudes of 1e6 and above,
	    // or below 1e-3, switch to three significant digits.
	    double a = Math.max( Math.abs( t[i] ), step );
	    if( a >= 1e6 || a < 1e-3 )
		l[i] = String.format( Locale.ROOT, "%.3g", t[i] );
	    else
		l[i] = String.format( Locale.ROOT, "%." + dec + "f", t[i] );
	}
	return l;
    }

    static int maxWidth( FontMetrics fm, String[] s )
    {
	int w = 0;

	for( int i = 0; i < s.length; i++ )
	    w = Math.max( w, fm.stringWidth( s[i] ) );
	return w;
    }
}
