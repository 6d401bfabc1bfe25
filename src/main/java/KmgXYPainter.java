/**
 * Zeichnet in Weltkoordinaten und nennt seine Grenzen.
 */
public interface KmgXYPainter
{
    void paint( KmgGraphicsScaler g );

    /**
     * Bounds are in world coordinates; a container returns their union.
     */
    KmgDoubleBounds getKmgDoubleBounds();
}
