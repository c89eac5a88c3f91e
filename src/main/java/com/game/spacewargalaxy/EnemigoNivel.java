/*
 * Holds a level enemy sprite built on Grafico with a life counter that quitarVida lowers by one;
 * both firing methods do nothing.
 */
package com.game.spacewargalaxy;

import android.graphics.drawable.Drawable;
import android.view.View;

public class EnemigoNivel extends Grafico{

	
	private int vidas;

	public EnemigoNivel(View view, Drawable drawable) {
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
