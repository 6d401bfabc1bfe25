/*
 * Bundles several painters into one: paint hands the same scaler to each painter in insertion
 * order, so later painters draw over earlier ones. getKmgDoubleBounds folds their bounds together
 * with union, starting from a new KmgDoubleBounds.
 */
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Painter, der seine Painter der Reihe nach zeichnet; Grenzen = ihre Vereinigung.
 */
public class KmgXYContainer
    implements KmgXYPainter
{
    // kopierend: der AWT-Thread zeichnet, waehrend der Interpreter hinzufuegt
    List<KmgXYPainter> itsPainters = new CopyOnWriteArrayList<KmgXYPainter>();

    public KmgXYContainer( KmgXYPainter p )
    {
	add( p );
    }

    /**
     * Returns this so calls can be chained; the array overload adds its elements in order through
     * this method.
     */
    public KmgXYContainer add( KmgXYPainter p )
    {
	itsPainters.add( p );
	return this;
    }

    public KmgXYContainer add( KmgXYPainter[] p )
    {
	for( int i = 0; i < p.length; i++ )
	    add( p[i] );
	return this;
    }

    int size()
    {
	return itsPainters.size();
    }

    KmgXYPainter get( int i )
    {
	return itsPainters.get( i );
    }

    public void paint( KmgGraphicsScaler g )
    {
	for( KmgXYPainter p : itsPainters )
	    p.paint( g );
    }

    public KmgDoubleBounds getKmgDoubleBounds()
    {
	KmgDoubleBounds b = new KmgDoubleBounds();

	for( KmgXYPainter p : itsPainters )
	    b = b.union( p.getKmgDoubleBounds() );
	return b;
    }
}
