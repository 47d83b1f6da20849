package com.evbenia.test;

import org.junit.internal.runners.statements.RunAfters;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.SandboxTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.Collections;

import standin.BackendServer;

/**
 * Robolectric with the stand-in backend: the server starts once per JVM, before any SDK class reads the
 * "evbenia.server" setting, and tests reach the same instance (its package is left to the JVM's class loader).
 * After every test (after its own @After methods) it runs Sdk.reset() in the test's sandbox.
 */
public class SdkTestRunner extends RobolectricTestRunner {

	private static BackendServer server;

	public SdkTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		server();
	}

	public static synchronized BackendServer server() {
		if (server == null) {
			server = BackendServer.start();
			System.setProperty("evbenia.server", server.baseUrl());
		}
		return server;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin").doNotAcquireClass(SdkTestRunner.class.getName()).build();
	}

	@Override
	protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) {
		try {
			return new HelperTestRunner(bootstrappedTestClass) {
				@Override
				protected Statement withAfters(FrameworkMethod method, Object target, Statement statement) {
					try {
						FrameworkMethod reset = new FrameworkMethod(bootstrappedTestClass.getClassLoader().loadClass("com.evbenia.test.Sdk").getMethod("reset"));
						return new RunAfters(super.withAfters(method, target, statement), Collections.singletonList(reset), null);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			};
		} catch (InitializationError e) {
			throw new IllegalStateException(e);
		}
	}
}
