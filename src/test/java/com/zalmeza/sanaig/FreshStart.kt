package com.zalmeza.sanaig

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Runs each test as a fresh start of the app's process: in a sandbox of its own (the app's statics
 * start empty), with the backend stand-in started and sanaig.baseUrl set before the App is created.
 * After the test the process is let go: the crash handler it installed is dropped, its RxJava
 * threads stop, then the backend.
 */
class FreshStart(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass("${method.declaringClass.name}#${method.name}").build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(Host::class.java).getMethod("backend", Boolean::class.java).invoke(null, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        val loader = bootstrappedMethod.declaringClass.classLoader
        loader.loadClass("io.reactivex.rxjava3.schedulers.Schedulers").getMethod("shutdown").invoke(null)
        loader.loadClass(Host::class.java.name).getMethod("backend", Boolean::class.java).invoke(null, false)
    }
}
