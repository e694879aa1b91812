package com.app.viewmodel

import com.quararo.weather.home.WeatherRepository
import com.solritia.wsgdgf.riyijh.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel definition gives a new instance per ViewModelStoreOwner, kept across
 * configuration changes.
 */
val viewModelModule = module {
  viewModel(definition = SplashViewModelDefinition)
  viewModel(definition = FeedbackViewModelDefinition)
  viewModel(definition = MainViewModelDefinition)
  viewModel(definition = LoginViewModelDefinition)
  // get() resolves WeatherRepository when this is first requested; if no loaded module
  // defines it, Koin throws at that point.
  viewModel { WeatherViewModel(get<WeatherRepository>()) }
}
