/**
 * Parallelprojektion aus Azimut a und Elevation e (Grad):
 * u = -x sin a + y cos a, v = -(x cos a + y sin a) sin e + z cos e,
 * Tiefe (zum Betrachter) = (x cos a + y sin a) cos e + z sin e.
 */
public class KmgParallelProjection
    implements IKmg3DProjection
{
    double sinA, cosA, sinE, cosE;

    public KmgParallelProjection( double azimuthDeg, double elevationDeg )
    {
	sinA = Math.sin( Math.toRadians( azimuthDeg ) );
	cosA = Math.cos( Math.toRadians( azimuthDeg ) );
	sinE = Math.sin( Math.toRadians( elevationDeg ) );
	cosE = Math.cos( Math.toRadians( elevationDeg ) );
    }

    /**
     * y and z need at least x.length entries. With a = 0 and e = 0, u is y, v is z and depth is x.
     */
    public double[] getX( double[] x, double[] y, double[] z )
    {
	double[] u = new double[x.length];

	for( int i = 0; i < u.length; i++ )
	    u[i] = -x[i] * sinA + y[i] * cosA;
	return u;
    }

    public double[] getY( double[] x, double[] y, double[] z )
    {
	double[] v = new double[x.length];

	for( int i = 0; i < v.length; i++ )
	    v[i] = -( x[i] * cosA + y[i] * sinA ) * sinE + z[i] * cosE;
	return v;
    }

    public double[] getZ( double[] x, double[] y, double[] z )
    {
	double[] d = new double[x.length];

	// Depth is not drawn. Callers can sort by it so that far points are painted first.
	for( int i = 0; i < d.length; i++ )
	    d[i] = ( x[i] * cosA + y[i] * sinA ) * cosE + z[i] * sinE;
	return d;
    }
}
