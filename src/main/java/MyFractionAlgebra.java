public class MyFractionAlgebra 
implements JxnCloneableAlgebra, Comparable<MyFractionAlgebra>
{
    static final boolean DEBUG = false;
    
    //den != 0 immer
    protected int numerator, denominator;
    //ist Wert exakt?
    protected boolean exact=true;

    //////////////////////////////////////////////////////////
    ////  erstellen Bruch    
    
    public MyFractionAlgebra(int numerator, int denominator) 
    {
        if(denominator == 0) {
            KmgFormelInterpreter.errorExit("invalid denominator: "+denominator);
        }
        
        this.numerator = numerator;
        this.denominator = denominator;
        
        // reduce cancels the gcd and moves the sign into the numerator, so 2/-4 becomes -1/2.
        reduce();
    }
    
    /** Create fraction for the provided WholeNumber.
        i.e. the denominator equals 1. */
    public MyFractionAlgebra(int wholeNumber) 
    {
        this(wholeNumber, 1);
    }

    /** Create fraction approximation for general decimal number
        by continued fraction expansion.
        <p> The expansion stops when it terminates, or before numerator
        or denominator would exceed the int range. The result is marked
        exact only if the expansion terminated. Throws if the resulting
        fraction is too far from the input value. </p>
    */
    public MyFractionAlgebra(double value) 
    {
        // zero is represented exactly as 0/1
        if (value == 0.0) {
            numerator = 0;
            denominator = 1;
            return;
        }

        int
            n0 = 0,
            d0 = 1,
            n1,
            d1;

        double
            d = Math.abs(value),
            t;

        // The seeds 1/0 and 0/1 start the convergent recurrence h = a * h1 + h0. For example, 2.5
        // gives a = 2 (2/1), then t = 2, a = 2 (5/2), and the remainder 0 makes it exact.
        n1 = 1;
        d1 = 0;
        for (t = d; t <= Integer.MAX_VALUE; t = 1 / t)   // NaN: keine Schleife
        {
            int partialQuotient = (int) Math.floor(t);
        
            long   // products may exceed int range, checked below
                t1 = (long)partialQuotient * n1,
                t2 = (long)partialQuotient * d1;
        
            if (t1 > Integer.MAX_VALUE
                || t2 > Integer.MAX_VALUE)
              break;
              
            long numNext = t1 + n0;
            long denNext = t2 + d0;

            // Stop before numerator or denominator leaves the int range, keeping the last
            // convergent that fits.
            if (numNext > Integer.MAX_VALUE
                || denNext > Integer.MAX_VALUE)
              break;

            n0 = n1; d0 = d1;
            n1 = (int) numNext;
            d1 = (int) denNext;
        
            t %= 1;
            if (t == 0) break;
        }
        exact = t == 0;
        
        numerator = n1;
        denominator = d1;
        // The expansion works on |value|, so the sign is applied afterwards.
        if (value < 0)
          numerator = -numerator;
          
        reduce();
        
        // The allowed error is 2 / Integer.MAX_VALUE of |value|, about 9.3e-10 relative. NaN is
        // tested explicitly because every comparison with NaN is false.
        if (Double.isNaN(value) || Math.abs(value - this.doubleValue()) > (Math.abs(value) * 2) / Integer.MAX_VALUE)
          throw new KmgFormelException("unable to convert "+value+" to " + this.getClass() + ": " + this);
    }
    

    /////////////////////////////////////////////////////////
    ////
    
    public int getNumerator() { return numerator; }
    
    public int getDenominator() { return denominator; }

    /** diese Fraction representiert den Wert exakt? */
    public boolean isExact() { return exact; }
    
    /** Hinweis, dass Wert exakt oder nur ungefaehr ist.
        @return this */
    public MyFractionAlgebra setExact(boolean e) { exact = e; return this; }

    /** DoubleApproximation berechnen. */
    public double doubleValue() { return numerator / (double)denominator; }
    
    ////////////////////////////////////////////////
    ////  JxnCloneableAlgebra    
        
    public JxnCloneableAlgebra cloneThis() 
    { 
        MyFractionAlgebra ret = new MyFractionAlgebra(numerator, denominator);
        // The constructor always sets exact to true, so the flag is copied afterwards.
        ret.exact = exact;
        return ret; 
    }

    ////  Algebra: arithmetic operations

    /** Add a second number to the current fraction. 
            The operations are done in "long", followed by
            overflow checks.*/
    public MyFractionAlgebra add(MyFractionAlgebra other) 
    {
        // (a/b)+(c/d) = ad/bd+bc/bd = (ad+bc)/(bd)
        
        long gcd = gcd(denominator, other.denominator);

        // Scaling by the gcd of the denominators keeps products small: 1/6 + 1/4 has gcd 2, ta 2
        // and tb 3, giving 5/12.
        long
            ta = other.denominator / gcd,
            tb = denominator / gcd,
            n = ta * numerator + tb * other.numerator,
            d = tb * other.denominator;
        
        // Both factors are in int range, so the long products cannot overflow. Out of int range,
        // the result becomes a double approximation marked inexact.
        if (Math.abs(ta * numerator) > Integer.MAX_VALUE      // this is the overflow detection
            || Math.abs(tb * other.numerator) > Integer.MAX_VALUE
            || Math.abs(n) > Integer.MAX_VALUE
            || Math.abs(d) > Integer.MAX_VALUE)
        {
            // overflow value not exact
            MyFractionAlgebra ret = new MyFractionAlgebra(n/(double)d);
            numerator = ret.numerator;
            denominator = ret.denominator;
            exact = false;
        }
        else
        {
            numerator = (int) n;
            denominator = (int) d;
            reduce();
            // The sum is exact only if both operands were.
            exact &= other.exact;
        }
        return this;
    }

    /** Multiplicate a second number with current fraction. */
    public MyFractionAlgebra mul(MyFractionAlgebra other) 
    {
        // (a/b)*(c/d) = (ac)/(bd), cancelled crosswise first
        
        if (numerator == 0) return this;
        // A zero factor gives 0/1.
        if (other.numerator == 0) 
        { 
          numerator = 0; denominator = 1; 
          exact &= other.exact;
          return this; 
        }

        long
            gcd1 = gcd(numerator, other.denominator),
            gcd2 = gcd(denominator, other.numerator);
            
        // With nonzero denominators and both zero numerators handled above, neither gcd is 0 here.
        if (gcd1 == 0 || gcd2 == 0)
        {
          System.out.println(gcd1 + " " + gcd2);
          numerator = 0; denominator = 1;
          return this;
        }
            
        long
            n = numerator / gcd1 * (other.numerator / gcd2),
            d = denominator / gcd2 * (other.denominator / gcd1);
    
        if (Math.abs(n) > Integer.MAX_VALUE
            || ((Math.abs(d) > Integer.MAX_VALUE)))
        {
            // overflow value not exact
            MyFractionAlgebra ret = new MyFractionAlgebra(n/(double)d);
            numerator = ret.numerator;
            denominator = ret.denominator;
            exact = false;
        }
        else
        {
            numerator = (int) n;
            denominator = (int) d;
            reduce();
            exact &= other.exact;
        }
        return this;
    }
        
    /** invertiere Bruch. num verträgt kein 0 */
    public MyFractionAlgebra inv()
    { 
        if (numerator == 0) KmgFormelInterpreter.errorExit("invalid numerator: "+numerator);
        
        int t = numerator;
        numerator = denominator;
        denominator = t;
        reduce();   // Vorzeichen in den Zaehler
        return this;
    }

    /** Power this number with the input number. An exponent of
      <code>0</code> yields <code>1</code>. */
    public MyFractionAlgebra pow(int n) 
    {
        double tn, td;
        
        if (n > 0)
        {
            // Powers are computed in double. The result stays exact only if both results fit into
            // int and equal their rounding.
            tn = Math.pow(numerator, n);
            td = Math.pow(denominator, n);
        }
        else if (n < 0)
        {
            if (numerator == 0) KmgFormelInterpreter.errorExit("invalid numerator: "+numerator+" for exponent: "+n);
            tn = Math.pow(denominator, -n);
            td = Math.pow(numerator, -n);
        }
        else 
        {
          // Exponent 0 gives exactly 1, even for 0/1.
          numerator = 1;
          denominator = 1;
          exact = true;
          return this;
        }
        
        // If both powers overflow to Infinity, tn / td is NaN and the double constructor throws.
        if ((Math.abs(tn) > Integer.MAX_VALUE)
          || (Math.abs(td) > Integer.MAX_VALUE))
        {
            MyFractionAlgebra ret = new MyFractionAlgebra(tn/td);
            numerator = ret.numerator;
            denominator = ret.denominator;
            exact = false;
        }
        else
        {
            numerator = (int) Math.round(tn);
            denominator = (int) Math.round(td);
            if (exact)
              exact = numerator == tn && denominator == td;
            reduce();   // Vorzeichen in den Zaehler
        }
        return this;
    }
            
    ////  Algebra: information
    
    public boolean equals(Object other)
    {
      // This compares the reduced fields only and ignores exact. The argument must be a
      // MyFractionAlgebra.
      if (this.numerator != ((MyFractionAlgebra)other).numerator) return false;
      if (this.denominator != ((MyFractionAlgebra)other).denominator) return false;
      return true;      
    } 

    /** Compare in double arithmetics. No reliable result! */
    public int compareTo(MyFractionAlgebra o)
    {
      // Fractions closer than double resolution compare as 0.
      double d0 = this.doubleValue(), d1 = o.doubleValue();
      if (d0 < d1) return -1; else if (d0 > d1) return 1;
      return 0;
    }
      
    ///////////////////////////////////////////////////////////
    ////  andere
    
    public String toString()
    { 
      if (exact)
        return numerator + " / " + denominator + " = " + (doubleValue());
      else
        return doubleValue() + " ~ " + numerator + " / " + denominator;
    }
    
    //////////////////////////////
    //// Hilfsfunktionen
    
    /** euclidean greatest common divisor */
    public static int gcd (int u, int v)
    { 
        int t;
        // gcd(u, 0) is 0, not |u|, and reduce relies on that to leave the fraction unchanged. The
        // result is never negative: gcd(-4, 6) = 2.
        if (v==0) return 0;
    
        while (true)
        { 
            t = u % v; 
            if (t==0) return Math.abs(v);
            u=v; 
            v=t; 
        } 
    }
    
    /** cancel gcd from numerator and denominator */
    protected void reduce()
    {
        int n = gcd(numerator, denominator);
        if (n == 0) return;
        
        // Dividing by a negative gcd flips both signs, so the denominator ends up positive.
        if (denominator < 0) n = -n;
        numerator /= n;
        denominator /= n;   
    }
    
    /** int pow(), i = non negative */
    protected int power(int arg, int i) 
    { 
        if (i<0) throw new KmgFormelException("negative exponent not allowed");
        long ret = 1;
        for (int k = i; k>0; k--)
        {
            // The range is checked after each factor; a long holds an int-range value times an
            // int.
            ret *= arg;
            if (Math.abs(ret) > Integer.MAX_VALUE)
              throw new KmgFormelException("integer overflow for: "+this+" ^ "+i);
        }
        return (int) ret;
    } 

    public static void main(String args[])
    {
        for (int i=1; i>0; ++i)   // bis i nach Integer.MAX_VALUE ueberlaeuft
        {
            MyFractionAlgebra m = new MyFractionAlgebra(Math.sqrt(i));
            // The square of the approximated root must reduce exactly to i/1.
            if (!m.mul(m).equals(new MyFractionAlgebra(i)))
            {
                System.out.println(i + " " + m);
                break;
            }
            if (i % 10000000 == 0)
                System.out.println(i + " " + m);
        }
        System.out.println(Integer.MAX_VALUE);
    }
}
