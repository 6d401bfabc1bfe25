import java.util.Arrays;

  public class KmgDoublePolygon {
    static final String RCS_ID= "@(#)$Header: ... $";

    public int elementCount= 0;
    // Is equal to the count of elements, i.e. cells added to the polygon-set.

    public double[] xData;
    public double[] yData;
    // Arrays store the polygon information.
    // The coordinate pair for the n-th cell of the polygon-set is stored
    // at xData[n] and at yData[n] respectively.

    public KmgDoublePolygon() {
      this(4);
      }
    public KmgDoublePolygon(final int initialCapacity) {
      elementCount= 0;
      xData= new double[initialCapacity];
      yData= new double[initialCapacity];
      }
    public KmgDoublePolygon(final double[] xs, final double[] ys) {
      // Takes only as many points as the shorter array holds; the rest of the longer one is
      // dropped.
      this(Math.min(xs.length, ys.length));
      elementCount= xData.length;
      for (int i=0; i < elementCount; i++) {
        xData[i]= xs[i];
        yData[i]= ys[i];
        }
      }
    /**
      * Append a cell to this polygon-set.
      */
    public KmgDoublePolygon add(double x, double y) {
      int len= xData.length;
      if (elementCount >= len) {
        // Doubling an empty array would stay at 0, so the new capacity is at least 1.
        int neu= Math.max(2 *len, 1);
        xData= Arrays.copyOf(xData, neu);
        yData= Arrays.copyOf(yData, neu);
        }
      xData[elementCount]= x;
      // elementCount advances only after both coordinates are written.
      yData[elementCount++]= y;
      return this;
      }
    /**
      * Returns the number of cells in this polygon-set.
      */
    public int size() {
      return elementCount;
      }
    public int capacity() {
      return xData.length;
      }
    public void clear() {
      // Keeps the arrays and their old values, so slots from elementCount on are stale; read only
      // below size().
      elementCount= 0;
      }
    }
