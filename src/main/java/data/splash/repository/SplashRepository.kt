package data.splash.repository

/** The splash screen's repository (SplashViewModel's source; it has no calls of its own yet). */
class SplashRepository
