/*
 * Shows the splash screen, performs one-time first-launch preference setup, and then starts
 * background startup work. The activity registers itself as the presenter's Navigator, so leaving
 * the splash happens only when openMainActivity is called back. Coroutines launched here use the
 * Main dispatcher plus a Job created in onCreate and cancelled in onDestroy. Because
 * coroutineContext reads that Job, it must be assigned before launch runs.
 */
package com.drasatix.code.ui.splash

import android.os.Bundle
import android.util.Log
import androidx.activity.m_2
import com.drasatix.code.ui.main_act.MainActivity
import com.drasatix.jokesenglish.R
import com.drasatix.jokesenglish.databinding.ActivitySplashBinding
import base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o7.PrefKeys.THEME
import y7.Navigator
import y7.SplashPresenter
import y7.SplashWork
import z7.ActivityHelper
import z7.AppInfo
import java.util.Locale
import kotlin.coroutines.CoroutineContext

private const val TAG = "SplashActivity"
/**
 * Preference flag that is read with a default of true, so a fresh install counts as a first open
 * until the flag is stored as false.
 */
private const val IS_FIRST_OPEN = "isFirstOpen"
private const val IS_INTERTIAL_ACTIVE = "isIntertialActive"

class SplashActivity : BaseActivity(), Navigator , CoroutineScope {
    private val retries = 2
            /**
             * Only the stored value "Dark" switches to the dark splash style; "Light", "Pink" or
             * any other value keeps the default theme.
             */
            override fun initTheme() {
            Log.d(TAG, "initTheme: ")
            val themeKey = prefsManager().retrieveString(THEME, "Light")
            if (themeKey == "Dark")
                setTheme(R.style.SplashActivityTheme_Dark)
    }
    private lateinit var binding: ActivitySplashBinding

    private lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter = SplashPresenter()
        // The presenter receives this activity as its Navigator, which is how it can call
        // openMainActivity.
        presenter.setNavigator(this)

        val firstOpen = prefsManager().retrieveBoolean(IS_FIRST_OPEN, true)
        if (firstOpen) {
            Log.d(TAG, "onFirstOpen() called")

            // Language and default theme depend on the app variant
            val themePrimary= when ("englishJokes".lowercase(Locale.ROOT) ) {
                "englishJokes".lowercase(Locale.ROOT) -> {
                    m_2.c(this, "english jokes")
                    prefsManager().setLanguage( "en")
                    null
                }
                "banglaJokes".lowercase(Locale.ROOT) -> {
                    m_2.c(this, "bangla jokes")

                    prefsManager().setLanguage( "bn")
                    "Dark"
                }
                "banglaSms".lowercase(Locale.ROOT) -> {
                    m_2.c(this, "bangla sms")
                    prefsManager().setLanguage( "bn")
                    null
                }
                "banglaPoems".lowercase(Locale.ROOT) -> {
                    m_2.c(this, "bangla poems")
                    prefsManager().setLanguage( "bn")
                    "Pink"
                }
                else -> {
                    null
                }

            }
            // A null result leaves any existing THEME value untouched. The when subject is the
            // literal "englishjokes", which equals the first branch, so the language becomes "en"
            // and no theme is stored.
            themePrimary?.let {themeKey-> prefsManager().storeString(THEME, themeKey) }
            // Storing false makes this block run only on the first launch.
            prefsManager().storeBoolean(IS_FIRST_OPEN, false)

        }

        prefsManager().storeBoolean(IS_INTERTIAL_ACTIVE, true)

        //Display app version
        binding.tvVersionName.text = getString(R.string.version_, AppInfo.versionName())
        // Must run before launch, because coroutineContext reads the lateinit job.
        job = Job()
        launch {
            ActivityHelper(this@SplashActivity).apply{
                // SplashWork is constructed on the IO dispatcher, off the UI thread, before the
                // coroutine resumes on Main.
                val r = withContext(Dispatchers.IO) { SplashWork(this@apply,this@SplashActivity) }
            }
        }
    }
    lateinit var job: Job
    /**
     * Main plus job means every coroutine launched here runs on the UI thread and is cancelled
     * together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

     override fun openMainActivity() {
        MainActivity.open(this, null)
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish()
    }
}
