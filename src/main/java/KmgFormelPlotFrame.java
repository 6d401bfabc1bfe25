/*
 * A plot window that wraps a zoomable XY panel (xy) and a painter that widens the plot bounds. Its
 * setters return the frame, so calls can be chained. Static fields shared by all plot frames hold
 * a creation counter, a default size and font, and a repeating flag. While that flag is set, many
 * plot setters and actions return at once without touching the plot. The static setFontAll,
 * setSizeAll and repaintAll walk every Frame of the application and act only on instances of this
 * class. The constructor does not assign xy or itsExpandBoundsPainter, so both must be set before
 * any method that uses them is called.
 */
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Iterator;

public class KmgFormelPlotFrame
    extends Frame
{
    static final String RCS_ID = "@(#)$Header: ... $";
    static final int DEBUG = 0;
    
    /**
     * Counts frames constructed so far; nothing in this class decrements it, so frame numbers keep
     * growing.
     */
    protected static int nFrames = 0;
    /**
     * 1-based number of this frame, fixed at construction.
     */
    protected int iFrame = 0;
    /**
     * Shared and mutable: setSizeDefault changes this object in place, and getSizeDefault hands
     * out this same object.
     */
    protected static Dimension defaultSize =
	new Dimension( 550, 350 );
    protected static Font defaultFont = null;
    /**
     * When true, many plot calls become no-ops; only setRepeating changes it.
     */
    protected static boolean isRepeating = false;
    KmgXYZoomPanel xy;
    KmgExpandBoundsPainter itsExpandBoundsPainter;
    
    protected KmgFormelPlotFrame( String title )
    {
	// nFrames is read before the increment below, so the first frame's title ends in "(1)".
	super( title + " PlotFrame (" + ( nFrames+1 ) + ")" );
	// Cascades new frames diagonally in five steps: nFrames 0 to 4 give offsets 50 to 250, and the
	// sixth frame (nFrames 5) goes back to 50,50.
	setLocation( 50+50*( nFrames % 5 ), 50+50*( nFrames % 5 ) );
	nFrames++;
	iFrame = nFrames;
	if( defaultFont != null )
	    setFont( defaultFont );
	setIconImages( KmgFormelInterpreter.getIconImageList() );
    }

    /**
     * Short form "{n}" with the frame number; toRawString keeps Frame's own text.
     */
    public String toString()
    {
	return "{" + iFrame + "}";
    }	

    public String toRawString()
    {
	return super.toString();
    }

    public int getPlotFrameNumber() { return iFrame; }

    public KmgFormelPlotFrame add( KmgXYPainter p )
    {
	itsExpandBoundsPainter.add( p );
	return this;
    }

    public KmgFormelPlotFrame add( KmgXYPainter[] p )
    {
	itsExpandBoundsPainter.add( p );
	return this;
    }

    /**
     * Takes a value and drops it, returning the frame so an expression can sit inside a call chain
     * without changing the frame.
     */
    public KmgFormelPlotFrame nop( double none )
    {
	return this;
    }

    public KmgFormelPlotFrame nop( Object none )
    {
	return this;
    }
	
    public KmgFormelPlotFrame setPlotFrameTitle( String newTitle )
    {
	super.setTitle( " " + newTitle );

	return this;
    }

    public KmgFormelPlotFrame setHeadline( String newHeadline )
    {
	xy.setHeadline( newHeadline );
	// The headline is stored even while repeating; only the repaint is skipped.
	if( ! isRepeating )
	    xy.repaintCanvas();

	return this;
    }

    public KmgFormelPlotFrame setXYLabels( String newXLabel,
					   String newYLabel )
    {
	xy.setXYLabels( newXLabel, newYLabel );
	if( ! isRepeating )
	    xy.repaintCanvas();

	return this;
    }

    static public float setLineWidthDefault( float lineThickness )
    {
	return
	    JxnAbstractPainter.setLineWidthDefault( lineThickness );
    }

    public KmgFormelPlotFrame setFontSize( int newSize )
    {
	// The sign selects the style: 14 gives plain 14 point, -14 gives bold 14 point, and 0 restores
	// the default font, or plain 12 if no default is set.
	if( newSize > 0 )
	    setFont( new Font( "", Font.PLAIN, newSize ) );
	else if( newSize < 0 )
	    setFont( new Font( "", Font.BOLD, -newSize ) );
	else if( defaultFont != null )
	    setFont( defaultFont );
	else
	    setFont( new Font( "", Font.PLAIN, 12 ) );

	return this;
    }

    public static Font setFontDefault( Font newFont )
    {
	// Returns the previous default so a caller can restore it; only frames constructed afterwards
	// pick up the new default.
	Font tmpFont = defaultFont;
	
	defaultFont = newFont;
	return tmpFont;
    }

    public static int setFontAll( Font newFont )
    {
	int nDone = 0;
	Iterator itr = 
	    KmgStaticUtilities.toArrayList(
		Frame.getFrames() ).iterator();

        while( itr.hasNext() )	{
	    Frame tmpFrame = (Frame)( itr.next() );

	    if( tmpFrame instanceof KmgFormelPlotFrame ) {
		nDone++;		

		// A null font falls back the same way as setFontSize(0); the return value is the number of
		// plot frames changed.
		if( newFont != null )
		    tmpFrame.setFont( newFont );
		else if( defaultFont != null )
		    tmpFrame.setFont( defaultFont );
		else
		    tmpFrame.setFont( new Font( "", Font.PLAIN, 12 ) );
	    }
	}

	return nDone;
    }

    public KmgFormelPlotFrame setCursorTextEnabled( boolean flag )
    {
	if( isRepeating )
	    return this;

	xy.setCursorTextEnabled( flag );
	return this;
    }

    public KmgFormelPlotFrame setAuto( boolean autoScale )
    {
	// One flag drives both auto scaling on xy and the painter's rescale.
	return setAuto( autoScale, autoScale );
    }

    public KmgFormelPlotFrame setAuto( boolean autoScale,
				       boolean autoRescale )
    {
	if( isRepeating )
	    return this;

	xy.setAuto( autoScale );
	itsExpandBoundsPainter.rescale( autoRescale );

	return this;
    }

    public KmgFormelPlotFrame setAutoScale( int autoScaleMode )
    {
	if( isRepeating )
	    return this;

	xy.setAuto( autoScaleMode );
	return this;
    }

    public KmgFormelPlotFrame rescale()
    {
	if( isRepeating )
	    return this;
	
	itsExpandBoundsPainter.rescale( true );

	return this;
    }


    public KmgFormelPlotFrame setXYBounds( double xmin, double xmax,
					   double ymin, double ymax )
    {
	if( isRepeating )
	    return this;

	// All three bounds setters pass -1 to xy.setAuto before handing fixed bounds to the painter.
	xy.setAuto( -1 );
	itsExpandBoundsPainter.setXYBounds( xmin, xmax, ymin, ymax );
	return this;
    }

    public KmgFormelPlotFrame setXBounds( double xmin, double xmax )
    {
	if( isRepeating )
	    return this;

	xy.setAuto( -1 );
	itsExpandBoundsPainter.setXBounds( xmin, xmax );
	return this;
    }

    public KmgFormelPlotFrame setYBounds( double ymin, double ymax )
    {
	if( isRepeating )
	    return this;

	xy.setAuto( -1 );
	itsExpandBoundsPainter.setYBounds( ymin, ymax );
	return this;
    }

    public void writePNG( String fileName )
    {
	if( isRepeating )
	    return;

	xy.getCanvas().writePNG( fileName );
    }

    public KmgFormelPlotFrame setCanvasSize( int cWidth, int cHeight )
    {
	// Keeps the frame's border and decoration size. With a 560x380 frame around a 550x350 canvas,
	// asking for 400x300 sets the frame to 410x330. Both sizes are read from the current layout,
	// so the frame should already be laid out.
	Dimension tmp1 = getSize();
	Dimension tmp2 = getXYCanvas().getSize();
	setSize( cWidth + tmp1.width - tmp2.width,
		 cHeight + tmp1.height - tmp2.height );

	return this;
    }

    public static void setSizeDefault( int dfltXC, int dfltYC )
    {
	// A zero or negative argument leaves that dimension unchanged.
	if( dfltXC > 0 )
	    defaultSize.width = dfltXC;

	if( dfltYC > 0 )
	    defaultSize.height = dfltYC;
    }
    public static Dimension getSizeDefault()
    {
	return defaultSize;
    }

    public static int setSizeAll( int newXC, int newYC )
    {
	int nDone = 0;
	Iterator itr = 
	    KmgStaticUtilities.toArrayList(
		Frame.getFrames() ).iterator();

        while( itr.hasNext() )	{
	    Frame tmpFrame = (Frame)( itr.next() );

	    if( tmpFrame instanceof KmgFormelPlotFrame ) {
		nDone++;
		((KmgFormelPlotFrame)tmpFrame).setCanvasSize( newXC, newYC );
	    }
	}

	return nDone;
    }

    public Panel getXYPanel()
    {
	return xy;
    }

    public Canvas getXYCanvas()
    {
	return xy.getCanvas();
    }

    public void moveCanvasTo( Container parent )
    {
	if( isRepeating )
	    return;

	// Adding the canvas to another container removes it from its current AWT parent; this frame is
	// then hidden.
	parent.add( xy.getCanvas() );
	setVisible( false );
    }

    public void moveCanvasTo( Container parent, Object constraints )
    {
	if( isRepeating )
	    return;

	parent.add( xy.getCanvas(), constraints );
	setVisible( false );
    }

    /**
     * Package-private; this is the only place isRepeating changes.
     */
    static void setRepeating( boolean onoff )
    {
	isRepeating = onoff;
    }

    public static boolean getRepeating() { return isRepeating; }

    public void repaintCanvas()
    {
	if( isRepeating )
	    return;
	
	xy.getCanvas().repaint();
    }

    public static void repaintAll()
    {
	Iterator itr = 
	    KmgStaticUtilities.toArrayList(
		Frame.getFrames() ).iterator();

        while( itr.hasNext() )	{
	    Frame tmpFrame = (Frame)( itr.next() );

	    if( tmpFrame instanceof KmgFormelPlotFrame )
		((KmgFormelPlotFrame)tmpFrame).xy.repaintCanvas();
	}
    }
}
