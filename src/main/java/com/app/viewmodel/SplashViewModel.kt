package com.app.viewmodel

import com.app.viewmodel.base.BaseRepository

import ConsentManager.repository.PlateHelper

/**
 * Named as a view model but extends BaseRepository and takes a PlateHelper.
 */
class SplashViewModel(private val splashRepository: PlateHelper) : BaseRepository()
