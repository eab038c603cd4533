/*
 * Creates the shared ContextHolder if none exists, initializes it with the application context,
 * then initializes the Mobile Ads SDK.
 */
package com.drasatix.code.core

import android.app.Application

import app.ContextHolder

import com.google.android.gms.ads.MobileAds

class MainApplication : Application() {
  override fun onCreate() {
    super.onCreate()
    if (ContextHolder.instance == null) {
      ContextHolder.instance = ContextHolder()
    }
    ContextHolder.instance.init(applicationContext)
    MobileAds.initialize(this)
  }
}
