/*
 * Player ship sprite that starts with three lives and moves horizontally by a set step, wrapping
 * across the edges of its view.
 */
package com.game.spacewargalaxy;

import android.graphics.drawable.Drawable;
import android.view.View;

public class Nave extends Grafico{

	private int movimiento;
	private int vidas=3;
	
	public Nave(View view, Drawable drawable) {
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
	
	public void agregarVida(){
		vidas++;
	}
	
	// Al salir por un borde la nave reaparece por el opuesto
	public void moverIzquierda(){
		
		posX-=movimiento;
		// Example: view width 480 and ship width 40; stepping left past 0 puts the ship at 440,
		// flush with the right edge, and going past the right edge puts it at 0.
		if(0>posX){posX=view.getWidth()-getAncho();}
		
	}
	
	public void moverDerecha(){
		
		posX+=movimiento;
		if(posX+getAncho()>view.getWidth()){
			posX=0;}
	}
		
	public int getMovimiento() {
		return movimiento;
	}


	public void setMovimiento(int movimiento) {
		this.movimiento = movimiento;
	}


	
	
}
