// Stand-in for the ad SDK's banner size (see AdView): width and height in dp.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int ancho, alto;

	private AdSize(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}
}
