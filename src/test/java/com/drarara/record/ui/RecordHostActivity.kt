/*
 * Test activity that applies AppTheme before super.onCreate, then places a NavHostFragment for
 * app_nav_fragment in the content view as the primary navigation fragment, so the deep link in its
 * intent opens RecordFragment; when the activity is recreated, the fragment manager keeps the
 * existing host.
 */
package com.drarara.record.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.drarara.record.R

/**
 * Hosts the app's navigation graph; the activity's intent carries the deep link it opens.
 */
class RecordHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.app_nav_fragment)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
    }
}
