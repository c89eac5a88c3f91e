package com.game.spacewargalaxy;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
