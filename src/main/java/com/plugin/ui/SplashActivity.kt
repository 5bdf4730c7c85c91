package com.plugin.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.session2.HealthCheckRunner
import app.session2.SplashRetryTask
import com.plugin.data.HostOverride
import com.plugin.data.TokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The launcher. Probes the server's health endpoint (HealthCheckRunner), then goes on to
 * MainActivity with a session, or to LoginActivity without one, whatever the probe answered.
 */
class SplashActivity : AppCompatActivity() {

    /** The health probe's client; the host setting points its fixed address at this machine. */
    @JvmField
    val httpClient = HostOverride.apply(OkHttpClient.Builder()).build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val code = withContext(Dispatchers.IO, HealthCheckRunner(this@SplashActivity, null) as suspend CoroutineScope.() -> Any) as Int
            // Mode 0 after a healthy answer, 1 otherwise; both go on.
            SplashRetryTask(this@SplashActivity, if (code in 200..299) 0 else 1).run()
        }
    }

    fun proceed() {
        if (isFinishing) return
        val target = if (TokenManager.isLoggedIn()) MainActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, target))
        finish()
    }
}
