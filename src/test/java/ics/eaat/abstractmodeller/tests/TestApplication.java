/*
 * Runs the JUnit tests inside the modeller's own workbench. The workbench is started with the
 * application's advisor; once startup ends, the tests run on the UI thread and the workbench is
 * closed, which lets start print the results and return an exit code.
 */
package ics.eaat.abstractmodeller.tests;

import ics.eaat.abstractmodeller.app.Application;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the modeller's workbench, runs every *Test class of this fragment (or those named by the
 * system property "tests") in the UI thread, prints "N passed, N failed" and closes the workbench.
 */
public class TestApplication implements IApplication {

	/**
	 * This is written on the UI thread and read only after the workbench loop has ended. It stays
	 * null when the test run threw.
	 */
	private Result result;

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, new Application.Advisor() {
			public void postStartup() {
				super.postStartup();
				// asyncExec runs the tests inside the event loop after startup has finished, so
				// they see an open window.
				display.asyncExec(() -> {
					try {
						result = new JUnitCore().run(testClasses());
					} catch (Exception e) {
						e.printStackTrace();
					}
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
					// Closing the workbench makes createAndRunWorkbench return, so start goes on
					// to report.
					PlatformUI.getWorkbench().close();
				});
			}
		});
		display.dispose();
		if (result == null) {
			// A run that never produced a result counts as one failure.
			System.out.println("0 passed, 1 failed");
			return 1;
		}
		for (Failure failure : result.getFailures())
			System.out.println("FAILED " + failure.getTestHeader() + "\n" + failure.getTrace());
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		return failed == 0 ? EXIT_OK : 1;
	}

	private Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		String only = System.getProperty("tests");
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// findEntries gives null when nothing matches, which is treated as an empty list.
		Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true);
		for (URL url : entries == null ? Collections.<URL>emptyList() : Collections.list(entries)) {
			// "/ics/eaat/X/FooTest.class" becomes "ics.eaat.X.FooTest".
			String name = url.getPath().substring(1).replace(".class", "").replace('/', '.');
			// The property is searched for the simple name as a substring, so
			// "tests=SavedCanvasTest,WorkbenchTest" selects both classes.
			if (only == null || only.contains(name.substring(name.lastIndexOf('.') + 1)))
				classes.add(bundle.loadClass(name));
		}
		return classes.toArray(new Class<?>[0]);
	}

	public void stop() {
	}
}
