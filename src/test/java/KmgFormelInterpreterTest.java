/*
 * Drives a KmgFormelInterpreter with formula strings and checks the text from format, the objects
 * returned by execute, or the message of the KmgFormelException that is thrown. Under JUnit's
 * default lifecycle each test method gets a new instance and so its own interpreter fi, which
 * keeps variables between formulas; names assigned early in a method, such as x, v, s or y, are
 * read only by that method's later formulas. The groups cover the console window, numbers and
 * arrays, Java calls, algebra objects, utilities, loops, ODEs, dates and the parser's rules.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** Was der Formelinterpreter kann, und seine Regeln. */
class KmgFormelInterpreterTest {
    final KmgFormelInterpreter fi = new KmgFormelInterpreter();

    String run(String formula) {
	// String results come back in quotes, so the expected texts carry escaped quote marks.
	return KmgFormelInterpreter.format(fi.execute(formula, true), true);
    }
    String error(String formula) {
	// Fails the test unless execute throws KmgFormelException, and yields its message.
	return assertThrows(KmgFormelException.class, () -> fi.execute(formula, true)).getMessage();
    }
    /** System.out waehrend action */
    static String printed(Runnable action) {
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	// Autoflush and the restore in finally mean the output is complete and System.out is back even
	// when action throws.
	System.setOut(new PrintStream(buf, true));
	try {
	    action.run();
	} finally {
	    System.setOut(out);
	}
	return buf.toString();
    }

    // Konsole
    @Test
    void consoleExecutesLinesShowsErrorsAndCompletes() throws Exception {
	PrintStream out = System.out, err = System.err;
	// Console creation and all input run on the event dispatch thread through invokeAndWait, which
	// waits for each block to finish before the log is read.
	EventQueue.invokeAndWait(fi::openConsole);
	try {
	    EventQueue.invokeAndWait(() -> {
		for (String line : new String[] {"x = 3", "1 +", "print(System.out, stringArray(\"printed\"))"}) {
		    fi.itsInput.setText(line);
		    // Each line is fired as an ACTION_PERFORMED event, as when Enter is pressed; the
		    // expected log shows every input echoed after "> " with its result or error, and the
		    // failing second line does not stop the third.
		    fi.itsInput.dispatchEvent(new ActionEvent(fi.itsInput, ActionEvent.ACTION_PERFORMED, line));
		}
		fi.itsInput.setText("Math.sq");
		// TAB completes the name with an argument template, ESCAPE brings back the typed text, and
		// a second TAB moves on to the next candidate with the same prefix.
		key(KeyEvent.VK_TAB, 0);
		assertEquals("Math.sqrt(  )", fi.itsInput.getText());
		key(KeyEvent.VK_ESCAPE, 0);
		assertEquals("Math.sq", fi.itsInput.getText());
		fi.itsInput.setText("Math.a");
		key(KeyEvent.VK_TAB, 0);
		assertEquals("Math.abs(  )", fi.itsInput.getText());
		key(KeyEvent.VK_TAB, 0);
		assertEquals("Math.absExact(  )", fi.itsInput.getText());
	    });
	    assertEquals("> x = 3\n3\n> 1 +\nunexpected end of formula in: 1 +\n"
			 + "> print(System.out, stringArray(\"printed\"))\nprinted\n{\"printed\"}\n",
			 fi.itsLog.getText());
	} finally {
	    System.setOut(out);
	    System.setErr(err);
	    ((Window)fi.itsInput.getParent()).dispose();
	}
    }
    void key(int code, int modifiers) {
	fi.itsInput.dispatchEvent(new KeyEvent(fi.itsInput, KeyEvent.KEY_PRESSED,
		System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    // Formeln auf Zahlen und Arrays
    @Test
    void numbersAndArrays() {
	run("x = 3");
	assertEquals("7.5", run("x * 2.5"));
	// Integer operands divide like Java ints, 7 / 2 giving 3, and ^ on ints stays an int.
	assertEquals("3", run("7 / 2"));
	assertEquals("1", run("7 % 3"));
	assertEquals("1024", run("2 ^ 10"));
	assertEquals("-3", run("-x"));
	run("v = doubleArray(\"1, 2, 3\")");
	// Operators on arrays work element by element, with a scalar applied to each element: {1, 2,
	// 3} * 2 + 1 = {3, 5, 7}.
	assertEquals("{3.0, 5.0, 7.0}", run("v * 2 + 1"));
	assertEquals("{2.0, 4.0, 6.0}", run("v + v"));
	assertEquals("{2.0, 3.0, 4.0}", run("v + Double.valueOf(1)"));      // Java-Wrapper als zweiter Operand
	assertEquals("{3, 6}", run("intArray(\"1 2\") * Integer.valueOf(3)"));
	assertEquals("\"n=7\"", run("\"n=\" + 7"));
	assertEquals("operator + not defined for boolean and int", error("true + 1"));
    }

    // Java aus Formeln
    @Test
    void javaFromFormulas() {
	assertEquals("4", run("Math.max(3, 4)"));
	assertEquals(java.awt.Color.red, fi.execute("java.awt.Color.red", true));
	assertEquals(new java.util.Date(0), fi.execute("new java.util.Date(0)", true));
	assertEquals("\"Numerical(long):3\"", run("JxnParameterCheck.testNumerical(3)"));
	assertEquals("\"double:2.5\"", run("JxnParameterCheck.whatIs(2.5)"));
	// The list and iterator classes handed out by Arrays.asList are not public, yet their methods
	// can still be called.
	assertEquals("\"a\"", run("java.util.Arrays.asList(stringArray(\"a b\")).iterator().next()"));  // nicht oeffentliche Klassen
	assertTrue(run("JxnParameterCheck.testWrapper(3)").startsWith("\"Wrapper(Integer):3"));
	assertTrue(run("JxnParameterCheck.testInstance(stringArray(\"a b\"))").startsWith("\"Instance(String[])"));
	assertEquals("no method max(java.lang.String) in java.lang.Math", error("Math.max(\"a\")"));
    }

    // Algebra-Objekte mit Operatoren
    @Test
    void algebraObjects() {
	run("a = new BigIntegerAlgebra(\"123_456_789_012\")");
	assertEquals("15241578753153483936143", run("a * a - new BigIntegerAlgebra(1)"));
	assertEquals("-123456789012", run("-a"));
	assertEquals("1881676372337851695957261088849728", run("a ^ 3"));
	run("f = new MyFractionAlgebra(1, 3)");
	assertEquals("1 / 2 = 0.5", run("f + new MyFractionAlgebra(1, 6)"));
	assertEquals("1 / 9 = " + 1 / 9., run("f * f"));
	assertEquals("1 / 3 = " + 1 / 3., run("f"));
	assertEquals("invalid denominator: 0", error("new MyFractionAlgebra(1, 0)"));
	assertEquals("true", run("new MyFractionAlgebra(-1, 2).inv().equals(new MyFractionAlgebra(-2))"));
	assertEquals("-3 / 2 = -1.5", run("new MyFractionAlgebra(-2, 3).pow(-1)"));
	// assertTimeoutPreemptively aborts the call after 10 seconds, so a pow that does not return
	// fails the test instead of hanging it.
	assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> error("new MyFractionAlgebra(3, 2).pow(2000)"))
		   .startsWith("unable to convert NaN"));
    }

    // JxnUtilities
    @Test
    void utilityFunctions() {
	assertEquals("\"0000_00ff\"", run("hexString(255)"));
	assertEquals("\"\"", run("hexString(\"\")"));
	assertEquals("\"\"", run("hexString(\"\".getBytes())"));
	assertEquals("\"\"", run("hexString(\"\".toCharArray())"));
	// parseHex("ff") comes back as the byte -1, which the overload test below also relies on.
	assertEquals("-1", run("parseHex(\"ff\")"));
	assertEquals("" + Math.sin(Math.PI / 6), run("sinD(30)"));
	assertEquals("2.0", run("pqRoot(-3, 2)"));
	assertEquals("2", run("modulo(-7, 3)"));
	assertEquals("\"1.0 | 2.0\"", run("join(\" | \", doubleArray(\"1 2\"))"));
	assertEquals("\"1 234 567\"", run("group(\"1234567\", -3)"));
	assertEquals("\"yes\"", run("sw(lt(2, 3), \"yes\", \"no\")"));
	assertEquals("NaN", run("clip(5, 0, 3)"));
	run("p = new KmgDoublePolygon(); p.add(1, 2)");
	assertEquals("1", run("set(p, \"elementCount\", 0)"));
	assertEquals("0", run("p.size()"));
	assertEquals("{\"1\\t3\", \"2\\t:\"}", run("toTableRows(fill(\"s\", stringArray(\"1 2;3\", \";\"), \"intArray(s)\"))"));
    }

    // Class explorer
    @Test
    void classExplorer() {
	assertEquals("{\"public static double java.lang.Math.sqrt(double)\"}", run("formatMethods(Math, \"^sq\")"));
	assertTrue(run("formatClass(new KmgBit())").startsWith("{\"class KmgBit extends java.lang.Object\", \"public static final java.lang.String KmgBit.RCS_ID\", \"public KmgBit()\""));
	String text = printed(() -> run("showMethods(JxnLoop, \"fill\")"));
	assertEquals("public static java.lang.Object JxnLoop.fill(KmgFormelInterpreter,java.lang.String,int,java.lang.String)\n"
		     + "public static java.lang.Object JxnLoop.fill(KmgFormelInterpreter,java.lang.String,java.lang.Object,java.lang.String)\n", text);
    }

    // Schleifen
    @Test
    void loops() {
	assertEquals("{0, 1, 4, 9, 16}", run("fill(\"i\", 5, \"i*i\")"));
	// repeat with a count adds 0 to 4, giving 10; foreach then adds 1, 2 and 3 as doubles, giving
	// 16.0; the conditional repeat doubles 16 while it is below 100: 32, 64, 128.
	run("s = 0; repeat(\"i\", 5, \"s = s + i\")");
	assertEquals("10", run("s"));
	assertEquals("16.0", run("foreach(\"v\", doubleArray(\"1 2 3\"), \"s = s + v\")"));
	assertEquals("128.0", run("repeat(\"lt(s, 100)\", \"s = s * 2\")"));
	assertEquals("{1.0, 2.0}", run("fill(\"t\", doubleArray(\"0 1\"), \"t + 1\")"));
    }

    // ODEs
    @Test
    void odes() {
	// The equations y0' = y1 and y1' = -y0 starting at (1, 0) give (cos t, -sin t), which is (-1,
	// 0) at t = pi.
	run("ode = new JxnODE(stringArray(\"get($y,1);-get($y,0)\", \";\")); y = doubleArray(\"1 0\")");
	run("rk = new org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator(0.001)");
	run("rk.integrate(ode, 0, y, 3.141592653589793, y)");
	double[] y = (double[])fi.get("y");
	assertEquals(-1, y[0], 1e-9);
	assertEquals(0, y[1], 1e-9);
	// With the parameter w = 2 the solution is cos(2t), which is zero at t = pi/4.
	run("y = doubleArray(\"1 0\"); rk.integrate(new JxnODE(\"w = get($p, 0)\", stringArray(\"get($y,1);-w*w*get($y,0)\", \";\"), doubleArray(\"2\")), 0, y, 0.7853981633974483, y)");
	assertEquals(0, ((double[])fi.get("y"))[0], 1e-9);          // cos(2t)
	run("y = doubleArray(\"1 1\"); rk.integrate(new ODE_Lotka_Volterra(1.5, 1, 3, 1), 0, y, 0.001, y)");
	assertEquals(1 + 0.001 * 0.5, ((double[])fi.get("y"))[0], 1e-5);  // x' = x(a - b y)
	run("y = doubleArray(\"0 0\"); new org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator(1e-7).integrate(new ODE_RLC_circuit(1, 0.001, 0.000001, 4), 0, y, 1e-5, y)");
	assertEquals(1e-5 / 0.001, ((double[])fi.get("y"))[1], 3e-4);    // i' = u / L am Anfang
    }

    // Datum
    @Test
    void dates() {
	assertEquals("\"2026-12-11 10:30\"", run("new KmgDateTimeConverter(\"yyyy-MM-dd HH:mm\").format(KmgDateTimeConverter.parseDateTime(\"2026-12-11 10:30\"))"));
	assertEquals("\"Thu 01.01.1970\"", run("KmgDateTimeConverter.formatDateTime(0, 86400)"));
	run("c = new KmgDateTimeConverter(\"dd.MM.yyyy\")");
	assertEquals("\"11.12.2026\"", run("c.format(c.parse(\"11.12.2026\"))"));
	assertEquals("NaN", run("c.parse(\"abc\")"));
    }

    // Bits, Polygone
    @Test
    void bitsAndPolygons() {
	run("b = new KmgBit(); b.set(40)");
	assertEquals("true", run("b.get(40)"));
	assertEquals("64", run("b.size()"));
	assertEquals("8", run("KmgBit.set(0, 3)"));
	assertEquals("2", run("p = new KmgDoublePolygon(); p.add(1, 2).add(3, 4); p.size()"));
    }

    // Strings und die anderen mains
    @Test
    void stringHelpersAndMains() {
	assertEquals("\"1000000\"", run("KmgStaticUtilities.squeeze(\"1 000 000\")"));
	assertEquals("{\"a\", \"b\"}", run("KmgStaticUtilities.toArray(java.util.Arrays.asList(stringArray(\"a b\")))"));
	assertEquals("\"/.../lib\"", run("KmgStaticUtilities.getHeadTrail(\"/\", \"...\", 12, \"/usr/local/share/java/lib\")"));
	assertTrue(printed(() -> KmgStaticUtilities.main(new String[0])).contains("getClassName( da ): double[2][]"));
	assertTrue(printed(() -> JxnAutoComplete.main(new String[0])).contains(" getFocusableWindowState\n"));
    }

    // MyFractionAlgebra.main: Quadratwurzeln als Brueche, Halt beim ersten ungenauen (i = 2^30 + 1)
    @Test
    void fractionSquareRootsAsInMain() {
	assertEquals("true", run("m = new MyFractionAlgebra(sqrt(2)); m.mul(m).equals(new MyFractionAlgebra(2))"));
	// The root of 2^30 + 1 as a fraction squares to 1073741824 / 1, so the equality check below is
	// false.
	assertEquals("1.073741824E9 ~ 1073741824 / 1", run("m = new MyFractionAlgebra(sqrt(1073741825)); m.mul(m)"));
	assertEquals("false", run("m.equals(new MyFractionAlgebra(1073741825))"));
    }

    // Regeln: Vorrang, Assoziativitaet, Java's Zahlentypen
    @Test
    void precedenceAndNumericTypes() {
	// ^ groups from the right, 2 ^ (3 ^ 2) = 512, and binds tighter than unary minus, -(2 ^ 2) =
	// -4.
	assertEquals("512", run("2 ^ 3 ^ 2"));
	assertEquals("-4", run("-2 ^ 2"));
	assertEquals("7", run("1 + 2 * 3"));
	assertEquals("9", run("(1 + 2) * 3"));
	assertEquals("4", run("7 - 2 - 1"));
	assertEquals("3.5", run("7 / 2.0"));
	// int literals overflow like Java ints, while a literal beyond the int range is a long.
	assertEquals("-2147483648", run("2147483647 + 1"));
	assertEquals("12345678902", run("12345678901 + 1"));
	assertEquals("0.5", run("2 ^ -1.0"));
	assertEquals("1000.0", run("1e3"));
	assertEquals("java.lang.ArithmeticException: / by zero", error("7 / 0"));
    }

    // Regeln: Anweisungen, Strings, Variablen, Klassennamen
    @Test
    void statementsStringsAndNames() {
	// Semicolons and escaped quotes inside a string literal do not end the statement.
	assertEquals("\"a;b\\\"1\"", run("x = 1; \"a;b\\\"\" + x"));
	assertEquals("null", run("x = null"));
	assertEquals("unknown name: x in: x", error("x"));
	// unwrap yields the Class for a class name, and get on an unknown name returns null instead of
	// throwing.
	assertSame(Math.class, KmgFormelWrapper.unwrap(fi.get("Math")));
	assertNull(fi.get("NoSuchName"));
	// Assigning a class name stores the Class object itself, so c.getName() is a call on Class,
	// unlike the static String.valueOf.
	assertSame(String.class, fi.execute("c = String", true));
	assertEquals("\"java.lang.String\"", run("c.getName()"));
	assertEquals("\"3\"", run("String.valueOf(3)"));
	assertEquals("'(' expected in: new KmgBit", error("new KmgBit"));
	assertEquals("unexpected ')' in: 1 + 2)", error("1 + 2)"));
	// An error in a formula string passed to fill surfaces with the message of that inner formula.
	assertEquals("unexpected end of formula in: 1 +", error("fill(\"i\", 2, \"1 +\")"));
    }

    // Regeln: Ueberladungen wie Java sie waehlt
    @Test
    void overloadChoice() {
	// Overloads are chosen as the comment above says: an int literal picks int, int with double
	// picks (double, double), null and null pick the String pair, and int is not boxed to a Long
	// wrapper.
	assertEquals("\"int:3\"", run("JxnParameterCheck.whatIs(3)"));
	assertEquals("\"testXY(double,double):1.0~2.0\"", run("JxnParameterCheck.testXY(1, 2.0)"));
	assertEquals("\"testXY(String,String):null~null\"", run("JxnParameterCheck.testXY(null, null)"));
	assertEquals("no method testLongWrapper(int) in JxnParameterCheck", error("JxnParameterCheck.testLongWrapper(3)"));
	assertEquals("\"Primitive(byte):-1\"", run("JxnParameterCheck.testPrimitive(parseHex(\"ff\"))"));
    }

    // Regeln: Arrays aus Elementen
    @Test
    void arrayClassCast() {
	// cast narrows an element array to one typed array: int and double wrappers become double[],
	// strings with null become String[], and fill builds double[][].
	assertEquals(double[].class, ArrayClassCast.cast(new Object[] {new JxnPrimitiveWrapper(1), new JxnPrimitiveWrapper(2.5)}).getClass());
	assertEquals(String[].class, ArrayClassCast.cast(new Object[] {"a", null}).getClass());
	assertEquals(double[][].class, fi.execute("fill(\"i\", 2, \"doubleArray(i + 1)\")", true).getClass());
	Object[] mixed = {"a", 1};
	// When the elements share no type, as String with int or boolean with a number, the same array
	// comes back.
	assertSame(mixed, ArrayClassCast.cast(mixed));
	Object[] boolNum = {new JxnPrimitiveWrapper(true), new JxnPrimitiveWrapper(1)};
	assertSame(boolNum, ArrayClassCast.cast(boolNum));
    }
}
