/*
 * Hosts the app's main screen: a home or search toolbar on top, a bottom bar that switches between
 * home, favorites and downloads fragments, and a banner ad. onCreate wires everything in order:
 * splash screen, toolbar menu, result launcher, fragments, update check, then listeners. The three
 * fragments are added once and afterwards only hidden or shown, so each keeps its state. The
 * bottom bar's selected item is saved across recreation and used to restore which fragment counts
 * as visible. Back presses close search first, then return to home, and only then finish the
 * activity.
 */
package com.cyrelio.bhakti.ringtones.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.onesignal.OneSignal
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.ads.AdsManager
import com.cyrelio.bhakti.ringtones.databinding.ActivityMainBinding
import com.cyrelio.bhakti.ringtones.fragments.FragmentDownloads
import com.cyrelio.bhakti.ringtones.fragments.FragmentFavorite
import com.cyrelio.bhakti.ringtones.fragments.FragmentHome
import com.cyrelio.bhakti.ringtones.utils.Constants
import com.cyrelio.bhakti.ringtones.utils.hideKeyboard
import com.cyrelio.bhakti.ringtones.utils.openMailApp
import com.cyrelio.bhakti.ringtones.utils.openPrivacyPolicy
import com.cyrelio.bhakti.ringtones.utils.rateApp
import com.cyrelio.bhakti.ringtones.utils.shareApp
import com.cyrelio.bhakti.ringtones.utils.showKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), MenuProvider {

    /**
     * Runs the delayed fragment show on the main thread; handlerRunnable keeps the pending show so
     * a later switch can cancel it.
     */
    private val fragmentHandler = Handler(Looper.getMainLooper())
    private var handlerRunnable: Runnable? = null

    lateinit var binding: ActivityMainBinding
    private lateinit var homeFragment: FragmentHome
    private lateinit var favoritesFragment: FragmentFavorite
    private lateinit var downloadsFragment: FragmentDownloads
    /**
     * Tracks the fragment being shown. It is updated as soon as a switch starts, before the
     * delayed show runs, so back handling and the next hide use the new target.
     */
    private lateinit var currentVisibleFragment: Fragment

    private lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library expects.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.homeToolbar.addMenuProvider(this)

        showHomeToolbar()

        // The launcher has to be registered before checkForUpdates, which passes it to the update
        // flow, and while the activity is still being created.
        initResultLaunchers()
        initFragments(savedInstanceState)
        checkForUpdates()

        AdsManager.showBannerAd(this, binding.bannerAd1)

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backBtnPress()
            }
        })

        binding.searchToolbar.setNavigationOnClickListener {
            showHomeToolbar()
        }

        // Returns true for every editor action, so the action is consumed even when the trimmed
        // query is empty and no search starts.
        binding.etSearch.setOnEditorActionListener { _, _, _ ->
            val searchQuery = binding.etSearch.text.toString().trim()
            if (searchQuery.isNotEmpty()) {
                searchSongs(Constants.SEARCH_TYPE_QUERY, searchQuery)
            }
            true
        }

        // Returning true marks the tapped item as selected. Favorites and downloads reload their
        // songs each time they are picked, after being scheduled to show.
        binding.bottomBar.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.home_btn -> {
                    homeFragment.clearCachedNativeAds()
                    showFragment(homeFragment)
                }

                R.id.downloads_btn -> {
                    downloadsFragment.clearCachedNativeAds()
                    showFragment(downloadsFragment)
                    downloadsFragment.getSongsData()
                }

                R.id.favorites_btn -> {
                    favoritesFragment.clearCachedNativeAds()
                    showFragment(favoritesFragment)
                    favoritesFragment.getSongsData()
                }
            }
            true
        }

        //SHOW ONESIGNAL NOTIFICATION PERMISSION REQUEST DIALOG.
        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the bottom bar's item id, not a fragment, under the key initFragments reads back
        // after recreation.
        outState.putInt("current_visible_fragment_id", binding.bottomBar.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.search_btn -> {
                showSearchToolbar()
            }

            R.id.download_folder_btn -> {
                showDownloadsFolderDialog()
            }

            R.id.share_app_btn -> {
                shareApp()
            }

            R.id.rate_app_btn -> {
                rateApp()
            }

            R.id.contact_us_btn -> {
                openMailApp()
            }

            R.id.privacy_policy_btn -> {
                openPrivacyPolicy()
            }

            R.id.disclaimer_btn -> {
                showDisclaimerDialog()
            }
        }
        // Every menu item, listed or not, is reported as handled.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home_more_options_menu, menu)
    }

    /**
     * Back order: an open search toolbar is closed first. Otherwise a non-home tab goes back to
     * home, and home finishes the activity. Setting selectedItemId runs the bottom bar listener,
     * which does the actual fragment switch.
     */
    private fun backBtnPress() {
        if (binding.searchToolbar.visibility == View.VISIBLE) {
            showHomeToolbar()
        } else {
            if (currentVisibleFragment != homeFragment) {
                binding.bottomBar.selectedItemId = R.id.home_btn
            } else {
                finish()
            }
        }
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        // On a first launch, all three fragments are added under fixed tags, and favorites and
        // downloads are hidden at once. After recreation the fragment manager has already restored
        // them, so they are looked up by tag instead of being added again.
        if (savedInstanceState == null) {
            homeFragment = FragmentHome()
            favoritesFragment = FragmentFavorite()
            downloadsFragment = FragmentDownloads()
            currentVisibleFragment = homeFragment
            supportFragmentManager.beginTransaction()
                .add(R.id.mainFragContainer, homeFragment, FRAGMENT_HOME_TAG).commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.mainFragContainer, favoritesFragment, FRAGMENT_FAVORITES_TAG)
                .hide(favoritesFragment).commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.mainFragContainer, downloadsFragment, FRAGMENT_DOWNLOADS_TAG)
                .hide(downloadsFragment).commit()
        } else {
            homeFragment =
                supportFragmentManager.findFragmentByTag(FRAGMENT_HOME_TAG) as FragmentHome
            favoritesFragment =
                supportFragmentManager.findFragmentByTag(FRAGMENT_FAVORITES_TAG) as FragmentFavorite
            downloadsFragment =
                supportFragmentManager.findFragmentByTag(FRAGMENT_DOWNLOADS_TAG) as FragmentDownloads
            // Maps the saved bottom bar id back to the matching fragment. The hidden or shown
            // state of each fragment comes back through the fragment manager.
            val selectedFragId = savedInstanceState.getInt("current_visible_fragment_id")
            if (selectedFragId == R.id.home_btn) {
                currentVisibleFragment = homeFragment
            } else if (selectedFragId == R.id.favorites_btn) {
                currentVisibleFragment = favoritesFragment
            } else if (selectedFragId == R.id.downloads_btn) {
                currentVisibleFragment = downloadsFragment
            }
        }
    }

    /**
     * Hides the current fragment now and shows the new one 100 ms later. Any pending show is
     * cancelled first. For example, tapping downloads and then favorites within 100 ms hides home,
     * drops the queued downloads show, hides downloads, and shows only favorites.
     */
    private fun showFragment(fragment: Fragment) {
        handlerRunnable?.let { fragmentHandler.removeCallbacks(it) }
        supportFragmentManager.beginTransaction().hide(currentVisibleFragment).commit()
        handlerRunnable = Runnable {
            // commitAllowingStateLoss is used because this runs after a delay, possibly after the
            // state has been saved.
            supportFragmentManager.beginTransaction()
                .show(fragment).commitAllowingStateLoss()
        }
        fragmentHandler.postDelayed(handlerRunnable!!, 100L)
        currentVisibleFragment = fragment
    }

    private fun showSearchToolbar() {
        binding.searchToolbar.visibility = View.VISIBLE
        binding.homeToolbar.visibility = View.GONE
        binding.etSearch.requestFocus()
        binding.etSearch.showKeyboard()
    }

    /**
     * Also used at startup and on search close. It clears the query, focus and keyboard so a
     * reopened search starts empty.
     */
    private fun showHomeToolbar() {
        binding.searchToolbar.visibility = View.GONE
        binding.homeToolbar.visibility = View.VISIBLE
        binding.etSearch.setText("")
        binding.etSearch.clearFocus()
        binding.etSearch.hideKeyboard()
    }

    /**
     * The search itself runs in ActSearch, which reads the type and query from these extras.
     */
    private fun searchSongs(searchType: String, searchQuery: String) {
        startActivity(Intent(this, ActSearch::class.java).apply {
            putExtra(Constants.INTENT_DATA_SEARCH_TYPE, searchType)
            putExtra(Constants.INTENT_DATA_SEARCH_QUERY, searchQuery)
        })
    }

    private fun showDownloadsFolderDialog() {
        val folderName = getString(R.string.app_name)
        // The path is built here from the app name only. It is not read from the file system.
        val path = "/storage/emulated/0/Download/$folderName/"
        MaterialAlertDialogBuilder(this).setTitle("Downloads folder")
            .setMessage("'$path'\n\nThis is the folder where all ringtones will be downloaded.")
            .setPositiveButton("Ok", null).show()
    }

    private fun showDisclaimerDialog() {
        MaterialAlertDialogBuilder(this).setTitle("Disclaimer")
            .setMessage("All ringtones in this app are property of their respective owners and are provided for personal use only. We do not claim ownership of any content. For copyright concerns, please contact us directly at support@mail.example")
            .setPositiveButton("Ok", null)
            .show()
    }

    /**
     * The callback reads the result code but does nothing with it.
     */
    private fun initResultLaunchers() {
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                result.resultCode
            }
    }

    /**
     * Starts an immediate update flow only when an update is available and the immediate type is
     * allowed. In any other case, or if the info request fails, nothing happens.
     */
    private fun checkForUpdates() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, activityResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            }
        }
    }

    /**
     * These tags both add the fragments and find them after recreation, so they must stay the same
     * between the two paths.
     */
    companion object {
        private const val FRAGMENT_HOME_TAG = "FragmentHome"
        private const val FRAGMENT_FAVORITES_TAG = "FragmentFavorites"
        private const val FRAGMENT_DOWNLOADS_TAG = "FragmentDownloads"
    }

}
