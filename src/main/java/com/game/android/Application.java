/*
 * Application entry point whose creation is handled entirely by GameApplication.
 */
package com.game.android;

import com.obvadex.commons.GameApplication;

public class Application extends GameApplication
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
}
