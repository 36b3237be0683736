/*
 * Gives each subclass a Hilt-injected MainViewModel scoped to that fragment, created lazily the
 * first time it is read.
 */
package com.cyrelio.bhakti.ringtones.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.cyrelio.bhakti.ringtones.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
abstract class BaseFragment : Hilt_BaseFragment() {
    protected val mainViewModel by viewModels<MainViewModel>()
}
