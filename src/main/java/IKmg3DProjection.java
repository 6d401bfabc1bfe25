/**
 * Projektion von 3D-Punkten auf Bildkoordinaten.
 */
public interface IKmg3DProjection
{
    /**
     * x, y and z hold one point per index; the result gives each point's image x.
     */
    double[] getX( double[] x, double[] y, double[] z );

    double[] getY( double[] x, double[] y, double[] z );
}
