import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;

public class ODE_RLC_circuit implements FirstOrderDifferentialEquations{
	 double R;
	 double L;
	 double C;
	 double omega; 
	 public ODE_RLC_circuit(double R, double L, double C, double w)
	 {
		 this.R = R;
		 this.L = L;
		 this.C = C;
		// w is given as a base-10 exponent of the angular frequency
		this.omega = Math.pow(10, w);
	 }
	 
	 // state variables v = state[0]  i=state[1]
	 public int getDimension()
	 {
	  return 2;
	 }
	 
	/**
	 * C and L must be nonzero, or these derivatives become infinite or NaN.
	 */
	public void computeDerivatives(double t, double[] state, double[] f)
	{
	// Unit-amplitude cosine drive; w = 3 gives omega = 1000.
	double u = Math.cos(omega*t);
	double v = state[0];
	double i= state[1];
	
	// Set the derivative of v = I/C
	f[0] =  (i/C);
	
	// Set the derivative of i = (U(t) - V - i*R)/L
	f[1] =  (  (u - v - i*R)/L );
	}

}
