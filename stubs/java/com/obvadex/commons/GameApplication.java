package com.obvadex.commons;

import android.app.Application;

/**
 * Stand-in for the maker's SDK application class, which set up its ad services at start. It adds
 * nothing to android.app.Application.
 */
public class GameApplication extends Application {
}
