package com.app.viewmodel

import com.misaza.ryfhhg.ryghhtyg.BaseViewModel

import data.splash.repository.SplashRepository

/**
 * A view model: it extends BaseViewModel and takes a SplashRepository.
 */
class SplashViewModel(private val splashRepository: SplashRepository) : BaseViewModel()
