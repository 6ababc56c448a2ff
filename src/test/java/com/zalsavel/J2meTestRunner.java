/*
 * Builds each test's class-loader configuration as Robolectric does, then wraps it in a subclass
 * that also acquires the javax.microedition.lcdui and .rms classes, so they are loaded in the same
 * sandbox as the Android classes they use. The wrapper is made by reading nine fields of the
 * configuration Robolectric built and passing them to the public constructor unchanged. Its equals
 * and hashCode keep it apart from a plain configuration.
 */
package com.zalsavel;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the project's own javax.microedition.lcdui and .rms classes are
 * loaded inside the sandbox too: Robolectric leaves every javax.* class to the JVM's loader, where
 * Canvas would extend a SurfaceView other than the sandbox's one. Use it for any test that reaches
 * Canvas, Graphics, Image or RecordStore (so any test of Game, GameView or the Activity).
 */
public class J2meTestRunner extends RobolectricTestRunner {
	public J2meTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		// A field name that doesn't exist makes field() throw IllegalStateException, so every test
		// fails at sandbox setup rather than running in the wrong loader.
		return new InstrumentationConfiguration(field(c, "classNameTranslations"), field(c, "interceptedMethods"),
				field(c, "instrumentedPackages"), field(c, "instrumentedClasses"), field(c, "classesToNotAcquire"),
				field(c, "packagesToNotAcquire"), field(c, "classesToNotInstrument"),
				field(c, "packagesToNotInstrument"), field(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				// The prefix checks come first, so these two packages are acquired whatever the
				// inherited lists say about javax.*.
				return name.startsWith("javax.microedition.lcdui.") || name.startsWith("javax.microedition.rms.")
						|| super.shouldAcquire(name);
			}

			// Not equal to a plain configuration, so the two never share a sandbox.
			@Override
			public boolean equals(Object o) {
				return o != null && o.getClass() == getClass() && super.equals(o);
			}

			@Override
			public int hashCode() {
				// Equal wrappers still hash alike, as equals requires, while the added 1 moves
				// them off the plain configuration's hash.
				return super.hashCode() + 1;
			}
		};
	}

	/** The configuration's fields, copied as they are (Robolectric 4.18.1's names). */
	@SuppressWarnings("unchecked")
	private static <T> T field(InstrumentationConfiguration c, String name) {
		try {
			// getDeclaredField looks only in InstrumentationConfiguration itself; setAccessible
			// lets the value be read whatever the field's access.
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(c);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
