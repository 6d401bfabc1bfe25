/*
 * Defines the two-variable Lotka-Volterra system for Commons Math integrators, which pass the
 * current state to computeDerivatives and read the rates it writes into f.
 */
import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;

public class ODE_Lotka_Volterra implements FirstOrderDifferentialEquations
{
 
	 double  a, b, c, d; // parameters
	 public ODE_Lotka_Volterra(double a, double b, double c, double d)
	 {
		 this.a = a;
		 this.b = b;
		 this.c = c;
		 this.d = d;
	 }
	 
	 // state variables x = state[0]  y=state[1]
	 public int getDimension(){
		 return 2;
	 }

	 
	public void computeDerivatives(double t, double[] state, double[] f){
	
		double x = state[0];
		double y = state[1];
		
		// Set the dx/dt and dy/dt
		f[0] = x*(a - b*y);
		// y grows only while d*x exceeds c; for example, d=0.1, x=20 and c=1 give f[1]=y.
		f[1] = y*(d*x - c);
	}
}
