package com.plugin.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityLoginBinding
import app.session2.ErrorState
import app.session2.LoginClickListener
import app.session2.LoginViewModel
import app.session2.SubmittingState
import app.session2.SuccessState
import com.plugin.data.TokenManager
import kotlinx.coroutines.launch

/**
 * Sign in, or create an account (LoginClickListener mode 0 submits, mode 1 switches the form),
 * through LoginViewModel. A successful answer opens MainActivity in a new task.
 */
class LoginActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoginBinding

    @JvmField
    var isRegisterMode = false

    @JvmField
    val viewModelLazy: Lazy<LoginViewModel> = lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both are read, so the stored flag is consumed even when the extra already says so.
        val storedExpiry = TokenManager.consumeSessionExpired()
        if (intent.getBooleanExtra(EXTRA_SESSION_EXPIRED, false) || storedExpiry) {
            Toast.makeText(this, "Your session has expired. Please sign in again.", Toast.LENGTH_LONG).show()
        }

        binding.submitButton.setOnClickListener(LoginClickListener(this, 0))
        binding.modeSwitchText.setOnClickListener(LoginClickListener(this, 1))

        lifecycleScope.launch {
            viewModelLazy.value.uiState.collect { state ->
                val submitting = state is SubmittingState
                binding.progress.visibility = if (submitting) View.VISIBLE else View.GONE
                binding.submitButton.isEnabled = !submitting
                when (state) {
                    is ErrorState -> Toast.makeText(this@LoginActivity, state.msg, Toast.LENGTH_LONG).show()
                    is SuccessState -> {
                        startActivity(
                            Intent(this@LoginActivity, MainActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        const val EXTRA_SESSION_EXPIRED = "com.plugin.extra.SESSION_EXPIRED"
    }
}
