package com.evbenia.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.BackendServer;

/**
 * Robolectric with the stand-in backend: the server starts once per JVM, before any SDK class reads the
 * "evbenia.server" setting, and tests reach the same instance (its package is left to the JVM's class loader).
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
}
