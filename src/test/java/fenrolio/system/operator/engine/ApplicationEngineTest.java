/*
 * Tests the engines that load and run compiled Java programs: ClassApplicationEngine for class
 * files, CompressedApplicationEngine for jars, and BinaryClassLoader. Each test compiles small
 * sources at run time with the system compiler into a temporary folder. The compiled programs
 * report by setting the "ran" system property, which the test then reads. closingItsDialogs runs a
 * call on another thread while disposing any dialog it shows, so the failure paths and the
 * argument prompt finish without a user. The exit-permission tests watch the security manager flag
 * of PinsetOperatorKernel before and after execute.
 */
package fenrolio.system.operator.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fenrolio.system.PinsetOperatorKernel;

public class ApplicationEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Compiled classes record their call in this system property. */
	private File compile(String dir, String name, String source) throws Exception {
		// The source file is named after the class, since javac requires a public class to live in
		// a file of its own name.
		File src = new File(tmp.getRoot(), "src/" + name + ".java");
		src.getParentFile().mkdirs();
		Files.write(src.toPath(), source.getBytes(StandardCharsets.UTF_8));
		File out = new File(tmp.getRoot(), dir);
		out.mkdirs();
		// A return code of 0 means compilation succeeded; the null streams fall back to the
		// standard ones.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), src.getPath()));
		return out;
	}

	/** A jar of one class file, with the manifest given (none when null). */
	private File jar(String name, Manifest manifest, File classFile) throws Exception {
		File jar = new File(tmp.getRoot(), name);
		// The manifest, when given, is written at the head of the jar; with null the jar has none.
		try (JarOutputStream jos = manifest == null ? new JarOutputStream(new FileOutputStream(jar))
				: new JarOutputStream(new FileOutputStream(jar), manifest)) {
			// The entry takes the bare file name, so the class sits at the jar root; that fits the
			// default-package classes used here.
			jos.putNextEntry(new JarEntry(classFile.getName()));
			jos.write(Files.readAllBytes(classFile.toPath()));
			jos.closeEntry();
		}
		return jar;
	}

	private static Manifest manifest(String mainClass) {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// With null, the manifest has no Main-Class; nomain.jar uses that case.
		if (mainClass != null) {
			manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
		}
		return manifest;
	}

	/**
	 * Makes the call on another thread, closing each dialog it shows as a user would, and gives its result.
	 * Hidden dialogs are disposed again: one closed before its show() entered the modal loop is only let go so.
	 */
	private static <T> T closingItsDialogs(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		// Every 20 ms, each open JDialog is disposed on the event thread until the call finishes.
		// Repeating the pass also disposes dialogs already hidden, as the comment above explains.
		while (!task.isDone()) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog) {
					SwingUtilities.invokeAndWait(window::dispose);
				}
			}
			Thread.sleep(20);
		}
		// get returns the call's result, or throws an ExecutionException wrapping whatever it
		// threw.
		return task.get();
	}

	@Test
	public void runsMainOfAClassFileAndPrefersOperatingCall() throws Exception {
		File out = compile("plain", "Hello",
				"public class Hello { public static void main(String[] a){ System.setProperty(\"ran\", \"main:\" + a[0]); } }");
		ClassApplicationEngine engine = new ClassApplicationEngine();
		engine.loadClass(new File(out, "Hello.class").getPath());
		// The argument "x" reaches main as a[0], so the property reads "main:x".
		engine.execute(new String[] { "x" });
		assertEquals("main:x", System.getProperty("ran"));

		out = compile("both", "Both", "public class Both {"
				+ " public static void main(String[] a){ System.setProperty(\"ran\", \"main\"); }"
				+ " public static void OPERATINGCALL_MAIN(String[] a){ System.setProperty(\"ran\", \"call\"); } }");
		// The same engine loads a class that has both methods; OPERATINGCALL_MAIN is the one run.
		engine.loadClass(new File(out, "Both.class").getPath());
		engine.execute(new String[0]);
		assertEquals("call", System.getProperty("ran"));
	}

	@Test
	public void findsAPackagedClassByMovingUpTheFolders() throws Exception {
		File out = compile("pkg", "Deep",
				"package a.b; public class Deep { public static void main(String[] a){ System.setProperty(\"ran\", \"deep\"); } }");
		ClassApplicationEngine engine = new ClassApplicationEngine();
		// The file sits in out/a/b, and the loader names it a.b.Deep from its package.
		Class<?> c = engine.loadClass(new File(out, "a/b/Deep.class").getPath());
		assertEquals("a.b.Deep", c.getName());
		engine.execute(new String[0]);
		assertEquals("deep", System.getProperty("ran"));
	}

	@Test
	public void runsTheMainClassOfAJar() throws Exception {
		File out = compile("jar", "JarMain",
				"public class JarMain { public static void main(String[] a){ System.setProperty(\"ran\", \"jar\"); } }");
		File jar = jar("app.jar", manifest("JarMain"), new File(out, "JarMain.class"));
		CompressedApplicationEngine engine = new CompressedApplicationEngine();
		// The loaded class is the one the manifest names as Main-Class.
		assertEquals("JarMain", engine.loadClass(jar.getPath()).getName());
		engine.execute(new String[0]);
		assertEquals("jar", System.getProperty("ran"));
	}

	@Test
	public void binaryLoaderDefinesAClassFromItsFile() throws Exception {
		File out = compile("binary", "Bin", "public class Bin { public String toString(){ return \"bin\"; } }");
		Class<?> c = new BinaryClassLoader().loadClassFromAbsolutePath(new File(out, "Bin.class").getAbsolutePath());
		// toString returning "bin" shows the class came from the compiled file.
		assertEquals("bin", c.getDeclaredConstructor().newInstance().toString());
	}

	@Test
	public void executeWithAKernelPermitsExitOnlyAroundTheCall() throws Exception {
		File out = compile("kernel", "K",
				"public class K { public static void main(String[] a){ System.setProperty(\"ran\", \"k\"); } }");
		final List<Boolean> calls = new ArrayList<Boolean>();
		PinsetOperatorKernel kernel = new PinsetOperatorKernel();
		kernel.pinsetOperatorSecurityManager = new PinsetOperatorKernel.PinsetOperatorSecurityManager() {
			@Override
			public void setExitPermission(boolean permission) {
				// An entry is true only when permission is granted before the program has set
				// "ran". The expected list { true, false } therefore means exit was allowed just
				// before main and withdrawn after it.
				calls.add(permission && System.getProperty("ran") == null);
				super.setExitPermission(permission);
			}
		};
		System.clearProperty("ran");
		ClassApplicationEngine engine = new ClassApplicationEngine(kernel);
		engine.loadClass(new File(out, "K.class").getPath());
		engine.execute(new String[0]);
		assertEquals("k", System.getProperty("ran"));
		assertArrayEquals(new Boolean[] { true, false }, calls.toArray());
		assertTrue(!kernel.pinsetOperatorSecurityManager.exitPermission);
	}

	@Test
	public void aThrowingProgramRunsOnceAndExitIsTakenBack() throws Exception {
		File out = compile("throws", "Fails", "public class Fails { public static void main(String[] a){"
				+ " System.setProperty(\"ran\", System.getProperty(\"ran\", \"\") + \"x\"); throw new IllegalStateException(); } }");
		File jar = jar("fails.jar", manifest("Fails"), new File(out, "Fails.class"));
		PinsetOperatorKernel kernel = new PinsetOperatorKernel();
		ClassApplicationEngine engine = new ClassApplicationEngine();
		CompressedApplicationEngine jarEngine = new CompressedApplicationEngine();
		engine.loadClass(new File(out, "Fails.class").getPath());
		jarEngine.loadClass(jar.getPath());
		for (PinsetOperatorKernel k : new PinsetOperatorKernel[] { null, kernel }) {
			engine.setKernel(k);
			jarEngine.setKernel(k);
			for (Callable<Void> run : Arrays.<Callable<Void>>asList(() -> { engine.execute(new String[0]); return null; },
					() -> { jarEngine.execute(new String[0]); return null; })) {
				System.clearProperty("ran");
				// Permission is switched on first, so that afterwards the flag shows whether
				// execute took it back: it stays true with no kernel and turns false with one.
				kernel.pinsetOperatorSecurityManager.setExitPermission(true);
				// The program throws, and any dialog the engine shows is closed; "ran" equal to
				// "x" proves main ran exactly once.
				closingItsDialogs(run);
				assertEquals("x", System.getProperty("ran"));
				assertEquals(k == null, kernel.pinsetOperatorSecurityManager.exitPermission);
			}
		}
	}

	@Test
	public void cancellingTheArgumentsDialogGivesNoArguments() throws Exception {
		// requestArgs shows a dialog; closing it yields an empty argument array.
		assertArrayEquals(new String[0], closingItsDialogs(new ClassApplicationEngine()::requestArgs));
		assertArrayEquals(new String[0], closingItsDialogs(new CompressedApplicationEngine()::requestArgs));
	}

	@Test
	public void loadingWhatHoldsNoClassGivesNull() throws Exception {
		File out = compile("nomain", "NoMain", "public class NoMain { }");
		File classFile = new File(out, "NoMain.class");
		CompressedApplicationEngine engine = new CompressedApplicationEngine();
		// A jar without a manifest, a manifest without Main-Class, and a missing class file each
		// load as null.
		assertNull(engine.loadClass(jar("bare.jar", null, classFile).getPath()));
		assertNull(engine.loadClass(jar("nomain.jar", manifest(null), classFile).getPath()));
		assertNull(new ClassApplicationEngine().loadClass("NoSuchClass.class"));
	}
}
