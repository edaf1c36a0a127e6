package com.mellatra.android.startcheck

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartNavCheck {
    @Test
    fun firebaseStarts() {
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> {
                println("PROXY select $uri")
                return if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
            }
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
        println("apps: " + FirebaseApp.getApps(RuntimeEnvironment.getApplication()))
        val crash = FirebaseCrashlytics.getInstance()
        println("crashlytics ok $crash")
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true
        println("perf ok")
        val rc = FirebaseRemoteConfig.getInstance()
        var done = false
        rc.fetchAndActivate().addOnCompleteListener { println("fetch done success=" + it.isSuccessful + " " + it.exception); done = true }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        println("done=$done")
    }
}
