package com.picker.model;

/** An entry of the settings' wheel list (app.prefs.settings.AppSettings.items). */
public class WheelItem {
}
