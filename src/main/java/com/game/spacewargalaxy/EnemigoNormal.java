/*
 * Holds a regular enemy sprite built on Grafico with a life counter lowered by quitarVida; its
 * firing methods do nothing.
 */
package com.game.spacewargalaxy;

import android.graphics.drawable.Drawable;
import android.view.View;

public class EnemigoNormal extends Grafico {

	private int vidas;

	public EnemigoNormal(View view, Drawable drawable) {
		super(view, drawable);		
	}
	
	public void dispararNormal(){}
	public void dispararMisil(){}

	public int getVidas() {
		return vidas;
	}
	
	public void quitarVida(){
		vidas--;
	}
}
