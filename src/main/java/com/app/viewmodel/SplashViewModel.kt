package com.app.viewmodel

import com.misaza.ryfhhg.ryghhtyg.BaseRepository

import data.splash.repository.SplashRepository

/**
 * Named as a view model but extends BaseRepository and takes a PlateHelper.
 */
class SplashViewModel(private val splashRepository: SplashRepository) : BaseRepository()
