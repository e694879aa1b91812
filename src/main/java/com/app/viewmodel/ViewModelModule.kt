package com.app.viewmodel

import com.data.repository.AppRepository
import com.data.repository.MainRepository
import com.data.repository.UserRepository
import com.quararo.dialog.sms.SmsViewModel
import com.quararo.dialog.weather.WeatherRemoteDataSource
import com.solritia.wsgdgf.riyijh.WeatherRepositoryImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel definition gives a new instance per ViewModelStoreOwner, kept across
 * configuration changes.
 */
val viewModelModule = module {
  viewModel { AppRepository() }
  viewModel { UserRepository() }
  viewModel { MainRepository() }
  viewModel { SmsViewModel() }
  // get() resolves WeatherRemoteDataSource when this is first requested; if no loaded module
  // defines it, Koin throws at that point.
  viewModel { WeatherRepositoryImpl(get<WeatherRemoteDataSource>()) }
}
