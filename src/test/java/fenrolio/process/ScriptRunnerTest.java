/*
 * Runs small scripts end to end through ScriptRunner.run on one shared ScriptProcessor, checking
 * the exit status and exactly what the script printed. The helpers chain together: run writes the
 * code to program.txt in the temporary folder, and runFile puts the file path ahead of the script
 * arguments. captured swaps System.out and System.err around the call and stores their decoded
 * text in out and err. assertRuns then requires status 0 and exact output. Each test reads out and
 * err from its latest run only, and tearDown resets and disposes the processor so a window a
 * script opened does not outlive the test.
 */
package fenrolio.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job as a script file run the way the command-line start runs it (ScriptRunner.run:
 * ScriptProcessor init, load, ready, process), reading what it prints.
 */
public class ScriptRunnerTest{
	
	/**
	 * Scripts and the files they import are written under this root, and the Graph2D test expects
	 * the data.txt its script exports to appear here as well.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh processor. Within one test,
	 * every run call reuses it, and the GUI tests reach into its engine and guiDriver fields after
	 * the run.
	 */
	ScriptProcessor processor = new ScriptProcessor();
	/**
	 * Assigned in captured's finally block, so out and err hold the most recent run's text even
	 * when the action throws.
	 */
	String out;
	String err;
	
	@After
	public void tearDown(){
		// init comes before dispose; the GUI test shows that init closes a window a script left
		// showing.
		processor.init();
		processor.dispose();
	}
	
	File write(String name, String code) throws IOException{
		File file = new File(folder.getRoot(), name);
		// Creates parent folders for nested names such as lib/Tool.txt; an existing file is
		// overwritten, so repeated run calls replace program.txt.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), code.getBytes(StandardCharsets.UTF_8));
		return file;
	}
	
	/** Writes the program to program.txt, runs it with the arguments and returns the exit status. */
	int run(String code, String... args) throws IOException{
		return runFile(write("program.txt", code), args);
	}
	
	int runFile(File file, String... args) throws IOException{
		// The path goes at index 0 and the script arguments after it. For example, run(code, "a",
		// "b") passes {".../program.txt", "a", "b"}, and main( string args[] ) then sees args[0]
		// as "a".
		String[] runArgs = new String[args.length + 1];
		runArgs[0] = file.getPath();
		System.arraycopy(args, 0, runArgs, 1, args.length);
		return captured(() -> ScriptRunner.run(processor, runArgs));
	}
	
	/** Runs the action with standard output and error read into out and err; returns its status. */
	int captured(IntSupplier action) throws IOException{
		// The original streams are kept so the finally block can restore them even if the run
		// throws.
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		// Both ends use UTF-8, so Japanese output and messages decode back exactly.
		System.setOut(new PrintStream(o, true, "UTF-8"));
		System.setErr(new PrintStream(e, true, "UTF-8"));
		try{
			return action.getAsInt();
		}finally{
			System.setOut(stdout);
			System.setErr(stderr);
			// CRLF is folded to LF so the expected strings written with \n match on any platform.
			// err is only searched with contains, so it stays as printed.
			out = new String(o.toByteArray(), StandardCharsets.UTF_8).replace("\r\n", "\n");
			err = new String(e.toByteArray(), StandardCharsets.UTF_8);
		}
	}
	
	void assertRuns(String expected, String code, String... args) throws IOException{
		// err is the assertion message, so a nonzero status reports the script's error text.
		assertEquals(err, 0, run(code, args));
		assertEquals(expected, out);
	}
	
	@Test
	public void programWithGlobalsFunctionsLoopsArraysAndStruct() throws IOException{
		// Trace: a[i] = i*i for i from 0 to 4 prints "0 1 4 9 16 " with a trailing space. The
		// while loop breaks at i = 5 with sum 0+1+4+9+16 = 30, so the else branch prints "5
		// stopped". The global statements setting p.x and p.y run before main.
		assertRuns("0 1 4 9 16 \nsum 30\nP(3, 1.5)\n5 stopped\n",
			"coding UTF-8;\n"
			+ "// squares\n"
			+ "const int N = 5;\n"
			+ "int a[ N ];\n"
			+ "struct Point { int x; float y; }\n"
			+ "int square( int v ){ return v * v; }\n"
			+ "/* a block\n comment */\n"
			+ "Point p;\n"
			+ "p.x = 3; p.y = 1.5;\n"
			+ "void main(){\n"
			+ "	int sum = 0;\n"
			+ "	for( int i = 0; i < N; i++ ){ a[ i ] = square( i ); print( a[ i ] + \" \" ); }\n"
			+ "	println();\n"
			+ "	int i = 0;\n"
			+ "	while( true ){ if( N <= i ){ break; } sum += a[ i ]; i++; }\n"
			+ "	println( \"sum \" + sum );\n"
			+ "	println( \"P(\" + p.x + \", \" + p.y + \")\" );\n"
			+ "	if( sum < 0 ){ println( \"negative\" ); } else { print( i ); println( \" stopped\" ); }\n"
			+ "}\n");
	}
	
	
	@Test
	public void powerAndRemainder() throws IOException{
		// ** is power and % is remainder. 2**10 = 1024 and 7%3 = 1; 2.5**2 = 6.25 and 7.5%2.0 =
		// 1.5. varint keeps 2**100 exact and 19%5 = 4. varfloat prints 20 decimals. On the array
		// {1,2,3}, both ** and % work per element: cube[2] = 27, and the odds 1, 0, 1 concatenate
		// to "101".
		assertRuns("1024 1\n6.25 1.5\n1267650600228229401496703205376 4\n0.25000000000000000000 0.50000000000000000000 0.25000000000000000000\n27 101\n",
			"int i = 2 ** 10; int r = 7 % 3;\n"
			+ "float f = 2.5 ** 2; float g = 7.5 % 2.0;\n"
			+ "varint vi = 2; varint big = vi ** 100; varint vr = 19; vr = vr % 5;\n"
			+ "varfloat vf = 0.5; varfloat sq = vf ** 2; varfloat vm = 2.5; vm = vm % 1.0; varfloat two = 2;\n"
			+ "int a[ 3 ]; a[ 0 ] = 1; a[ 1 ] = 2; a[ 2 ] = 3; int cube[] = a ** 3; int odd[] = a % 2;\n"
			+ "void main(){\n"
			+ "	println( i + \" \" + r ); println( f + \" \" + g ); println( big + \" \" + vr ); println( sq + \" \" + vm + \" \" + vf ** two );\n"
			+ "	println( cube[ 2 ] + \" \" + odd[ 0 ] + odd[ 1 ] + odd[ 2 ] );\n"
			+ "}\n");
	}
	
	@Test
	public void overloadsVariadicReferencesMacroAndMainArguments() throws IOException{
		// The overload is chosen by argument type. The variadic v[] collects the trailing
		// arguments: sum(2,1,2) = 3 and sum(3,1,2,3) = 6. The & parameters write back, so n goes
		// from 1 to 11 and arr[0] from 0 to 1, printing "11 13". The untyped x doubles: 2 becomes
		// 4 and "x" becomes "xx", while t itself stays "x". "a" and "b" arrive as main's args.
		assertRuns("int 3\nfloat 1.5\nstring s\n3 6\n11 13\n<4><xx>xx\na b\n",
			"string kind( int v ){ return \"int \" + v; }\n"
			+ "string kind( float v ){ return \"float \" + v; }\n"
			+ "string kind( string v ){ return \"string \" + v; }\n"
			+ "int sum( int n, ... int v[] ){ int s = 0; for( int i = 0; i < n; i++ ){ s += v[ i ]; } return s; }\n"
			+ "void bump( int &r, int &arr[] ){ r = r + 10; arr[ 0 ] = arr[ 0 ] + 1; }\n"
			+ "string show( x ){ x = x + x; return \"<\" + x + \">\"; }\n"
			+ "void main( string args[] ){\n"
			+ "	println( kind( 3 ) ); println( kind( 1.5 ) ); println( kind( \"s\" ) );\n"
			+ "	println( sum( 2, 1, 2 ) + \" \" + sum( 3, 1, 2, 3 ) );\n"
			+ "	int n = 1; int arr[ 2 ]; arr[ 1 ] = 3; bump( n, arr ); println( n + \" \" + arr[ 0 ] + arr[ 1 ] );\n"
			+ "	string t = \"x\"; println( show( 2 ) + show( t ) + t );\n"
			+ "	println( args[ 0 ] + \" \" + args[ 1 ] );\n"
			+ "}\n", "a", "b");
	}
	
	@Test
	public void importAndIncludeOfScriptFilesAndBuiltInLibrary() throws IOException{
		// Tool is imported from a subfolder. Its members are reached both qualified (Tool.twice)
		// and unqualified (twice), and Tool.hidden is private.
		write("lib/Tool.txt", "int counter = 10;\nprivate int hidden = 1;\nint twice( int v ){ return 2 * v; }\n");
		write("Base.txt", "Base(){ println( \"Base constructor\" ); }\nint inc( int v ){ return v + 1; }\n");
		// Base's constructor runs before the program's own constructor. twice(4) = 8 and twice(5)
		// = 10; inc(1) = 2; GUI.INNER prints 1.
		assertRuns("Base constructor\nprogram constructor\n8 10 10 2 1\n",
			"import lib.Tool;\ninclude Base;\nimport GUI;\n"
			+ "program(){ println( \"program constructor\" ); }\n"
			+ "void main(){ println( Tool.twice( 4 ) + \" \" + twice( 5 ) + \" \" + Tool.counter + \" \" + inc( 1 ) + \" \" + GUI.INNER ); }\n");
		// Reading a private member of an imported program fails with status 1, and the error names
		// Tool.hidden.
		assertEquals(1, run("import lib.Tool;\nvoid main(){ println( Tool.hidden ); }\n"));
		assertTrue(err, err.contains("Tool.hidden"));
	}
	
	@Test
	public void programsLoadedAsTextIncludeOneAnother() throws IOException{
		// Loads the programs as text, with no files involved: load takes the sources, a base
		// folder and one name per source, and the include Lib in the second source resolves to the
		// first. The returned 0 is ignored; only out is checked.
		captured(() -> {
			processor.init();
			processor.load(new String[]{ "int base = 7;\nLib(){ println( \"Lib constructor\" ); }\nint twice( int v ){ return 2 * v; }\n",
				"include Lib;\nvoid main(){ println( twice( base ) ); }\n" }, folder.getRoot(), new String[]{ "Lib", "Main" });
			processor.ready();
			processor.process(new String[0]);
			return 0;
		});
		// Lib's constructor prints first, then twice(base) gives 2*7 = 14.
		assertEquals(processor.getErrorMessage(), "Lib constructor\n14\n", out);
	}
	
	@Test
	public void guiLibraryWindowButtonFieldAndClickHandler() throws IOException{
		// Ids follow creation order: window 0, button 1, text field 2. That is why Mount[2] below
		// is the text field.
		assertRuns("typed\n",
			"import GUI;\n"
			+ "int clicks = 0; int clickedId = -1; int w; int b; int f;\n"
			+ "void onMouseClick( int id, int x, int y, int count ){ clicks++; clickedId = id; setComponentText( f, \"clicked \" + id ); }\n"
			+ "void main(){\n"
			+ "	w = createWindow( 0, 0, 320, 200, \"runner\" );\n"
			+ "	b = createButton( 10, 10, 100, 30, \"OK\" ); f = createTextField( 10, 50, 150, 24, \"\" );\n"
			+ "	addComponent( b, w ); addComponent( f, w );\n"
			+ "	setComponentText( f, \"typed\" ); println( getComponentText( f ) );\n"
			+ "}\n");
		// The run has returned, yet the script's window is still reported as showing.
		assertTrue(ScriptRunner.isWindowShowing());
		ProcessProgram program = processor.engine.getMainProgram();
		Component button = processor.guiDriver.Mount[(int)program.getVariable("b").getIntegerValue()].component;
		// dispatchEvent delivers the click on this thread, so onMouseClick has already updated
		// clicks and clickedId by the next assertion.
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(1, program.getVariable("clicks").getIntegerValue());
		assertEquals(program.getVariable("b").getIntegerValue(), program.getVariable("clickedId").getIntegerValue());
		assertEquals("clicked 1", ((javax.swing.JTextField)processor.guiDriver.Mount[2].component).getText());
		// init closes the window, so isWindowShowing turns false.
		processor.init();
		assertTrue(!ScriptRunner.isWindowShowing());
	}

	@Test
	public void graphics2DDrawsIntoImageShownInGuiLabel() throws IOException{
		// The script has no main; its top-level statements do the drawing. The red rectangle
		// covers x 10 to 40 and y 10 to 30, so it contains (20,15), while (80,70) keeps the white
		// background.
		assertRuns("255 0 0 / 255 255 255\n",
			"import GUI;\nimport Graphics2D;\n"
			+ "int g = createGraphicsEngine2D( 100, 80 );\n"
			+ "setGraphicsBackground2D( g, 255, 255, 255, 255 ); clearGraphics2D( g );\n"
			+ "setGraphicsForeground2D( g, 255, 0, 0, 255 ); drawRect( g, 10, 10, 30, 20, true );\n"
			+ "int w = createWindow( 0, 0, 200, 150, \"g2d\" );\n"
			+ "int label = createGraphicsLabel( 0, 0, 100, 80, g ); addComponent( label, w );\n"
			+ "int inside[] = getPixel3( g, 20, 15 ); int outside[] = getPixel3( g, 80, 70 );\n"
			+ "println( inside[ 0 ] + \" \" + inside[ 1 ] + \" \" + inside[ 2 ] + \" / \" + outside[ 0 ] + \" \" + outside[ 1 ] + \" \" + outside[ 2 ] );\n");
		Component label = processor.guiDriver.Mount[(int)processor.engine.getMainProgram().getVariable("label").getIntegerValue()].component;
		BufferedImage shown = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
		// Painting the label into an offscreen image checks what the label actually shows. The
		// 0xFFFFFF mask drops the alpha byte.
		label.paint(shown.getGraphics());
		assertEquals(0xFF0000, shown.getRGB(20, 15) & 0xFFFFFF);
		assertEquals(0xFFFFFF, shown.getRGB(80, 70) & 0xFFFFFF);
	}
	
	@Test
	public void graph2DLibraryExportsItsData() throws IOException{
		assertRuns("exported\n",
			"import Graph2D;\n"
			+ "int id = newGraph2D();\n"
			+ "float x[ 3 ]; float y[ 3 ];\n"
			+ "for( int i = 0; i < 3; i++ ){ x[ i ] = i; y[ i ] = i * i; }\n"
			+ "setGraph2DData( id, x, y ); setGraph2DTitle( id, \"squares\" );\n"
			+ "exportGraph2DData( id, \"data.txt\" ); println( \"exported\" );\n");
		// Each point is exported as an "x y" line of floats, and the file lands in the temporary
		// root.
		assertEquals("0.0 0.0\n1.0 1.0\n2.0 4.0\n", new String(Files.readAllBytes(new File(folder.getRoot(), "data.txt").toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n"));
	}
	
	@Test
	public void codingLineAndLibrariesLoadedOnce() throws IOException{
		for(String charset : new String[]{ "Shift_JIS", "UTF-32" }){
			File file = folder.newFile(charset + ".txt");
			// The bytes are encoded in the charset the coding line names, and the Japanese text
			// must still print intact.
			Files.write(file.toPath(), ("coding " + charset + ";\nprintln( \"日本語\" );\n").getBytes(charset));
			assertEquals(err, 0, runFile(file));
			assertEquals("日本語\n", out);
		}
		
		write("Shared.txt", "println( \"Shared loaded\" );\nint one(){ return 1; }\n");
		write("Middle.txt", "import Shared;\nint two(){ return one() + one(); }\n");
		// Shared is imported twice directly and once more through Middle, yet "Shared loaded"
		// prints once. one() + two() = 1 + 2 = 3.
		assertRuns("Shared loaded\n3\n", "import Shared;\nimport Middle;\nimport Shared;\nvoid main(){ println( one() + two() ); }\n");
	}
	
	@Test
	public void decodeAndRuntimeErrorsEndWithStatusOne() throws IOException{
		assertEquals(1, run("void main(){\n	if( true ){\n		println( 1 );\n}\n"));
		assertTrue(err, err.contains("program : LINE 1 ") && err.contains("「 { 」に対応する「 } 」がありません"));
		assertTrue(err, err.contains("プログラム構文が正常でなかったため"));
		assertEquals("", out);
		
		assertEquals(1, run("println( \"unclosed );\n"));
		assertTrue(err, err.contains("program : LINE 1 ") && err.contains("ダブルクウォーテーション"));
		
		assertEquals(1, run("int x = 1;\n}\n"));
		assertTrue(err, err.contains("program : LINE 2 ") && err.contains("「 } 」に対応する「 { 」がありません"));
		
		assertEquals(1, run("void f( int a, ... int v[] ){ }\nvoid f( int a, int ){ }\nvoid g( int a, int ){ }\nvoid g( int b, int ){ }\n"));
		assertTrue(err, err.contains("program : LINE 4 ") && err.contains("関数「g」: 同じ引数の関数が既に定義されています。"));
		
		assertEquals(1, run("import Missing;\n"));
		assertTrue(err, err.contains("「Missing」が見つかりません"));
		
		assertEquals(1, run("int a[ 2 ];\nvoid main(){\n	println( \"before\" );\n	// the error's line\n	if( true ){ a[ 5 ] = 1; }\n	println( \"after\" );\n}\n"));
		assertEquals("before\n", out);
		assertTrue(err, err.contains("LINE 5 "));
	}
}
