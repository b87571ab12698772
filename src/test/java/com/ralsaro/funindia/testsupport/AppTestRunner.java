package com.ralsaro.funindia.testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The Robolectric runner of {@link AppTest}: Robolectric's own, except that the backend stand-in
 * (package stubs.backend) is loaded outside its sandboxes, so every test of the JVM, whatever its
 * sandbox (graphics or looper mode), talks to the one server bound to port 80. A test that calls
 * BackendServer itself runs with this runner (extending AppTest does that).
 */
public class AppTestRunner extends RobolectricTestRunner {
    /** Called by JUnit with the test class. */
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.backend.")
                .build();
    }
}
