/*
 * Lets an ODE integrator get derivatives by running interpreter formulas, one per state component,
 * so getDimension equals the formula count.
 */
import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;

/**
 * First order differential equations given as interpretive formulas, for use
 * with the Apache commons-math ODE integrators.
 */
public class JxnODE implements FirstOrderDifferentialEquations {
KmgFormelInterpreter fi;
String itsInit="", itsOdes[];
static final boolean skipInputLogEnabled=true;

public JxnODE(final KmgFormelInterpreter fi, final String[] odes) {this.fi=fi; itsOdes=odes;}
public JxnODE(final KmgFormelInterpreter fi, final String init, final String[] odes, final double[] parms) {this.fi=fi; itsInit=init; itsOdes=odes; fi.put("$p", parms);}

public int getDimension() {return itsOdes.length;}

/**
 * Each call rebinds $t and $y, runs the optional init formula, then runs formula i in order and
 * converts its result into yDot[i]. $p stays bound from the four-argument constructor.
 */
public void computeDerivatives(double t, double[] y, double[] yDot) {
	fi.put("$t", new JxnPrimitiveWrapper(t));
	fi.put("$y", y);
	if (itsInit.length() > 0) {fi.execute(itsInit, skipInputLogEnabled);}
	for(int i=0; i<itsOdes.length; ++i) {
		final Object ret=fi.execute(itsOdes[i], skipInputLogEnabled);
		yDot[i]=KmgFormelInterpreter.doubleValue(ret);
	}
}

public String toString() {return itsOdes.length+" ODEs";}
}
