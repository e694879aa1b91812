package com.picker.model;

/** An entry of the settings' wheel list (app.prefs.settings.ApiService.items). */
public class WheelItem {
}
