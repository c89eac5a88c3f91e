/*
 * Holds one sprite's drawable, position, per-period increments, lives, points and enabled flag,
 * plus the view whose size bounds its moves. Callers set position and increments, then each period
 * call incrementaPos (wrap to the opposite edge) or incrementaPosEnemigoNivel (bounce inside the
 * view) with a factor that scales the step, and dibujaGrafico to paint. Width and height are the
 * drawable's intrinsic size, so swapping the drawable also changes the box verificaColision uses.
 */
package com.game.spacewargalaxy;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Base of every sprite: a drawable at posX, posY that moves incX, incY per process period, with
 * its lives and the points it gives.
 */
public class Grafico {

	private Drawable drawable;
	protected View view;
	
	//posición y movimiento del gráfico
	protected double posX, posY;
	private double incX, incY;
	
	private int vida;
	private int puntos;
	private boolean enabled = true;
	
	public Grafico(View view, Drawable drawable) {
		this.view = view;
		this.drawable = drawable;
	}
	
	// Varios gráficos comparten un mismo drawable, por eso sus límites se fijan en cada dibujo
	public void dibujaGrafico(Canvas canvas) {
		drawable.setBounds((int) posX, (int) posY, (int) posX + getAncho(), (int) posY + getAlto());
		drawable.draw(canvas);
	}
	
	// Al salir por un borde el gráfico reaparece por el opuesto
	public void incrementaPos(double retardo) {
		posX += incX * retardo;
		posY += incY * retardo;
		// Only the edge it moves toward is checked, and only once the sprite is fully out: a
		// 40-wide sprite at x 470 with incX 20 in a 480-wide view reaches 490 and restarts at -40.
		if (incX > 0 && posX > view.getWidth()) posX = -getAncho();
		if (incX < 0 && posX + getAncho() < 0) posX = view.getWidth();
		if (incY > 0 && posY > view.getHeight()) posY = -getAlto();
		if (incY < 0 && posY + getAlto() < 0) posY = view.getHeight();
	}
	
	// El enemigo de nivel no sale de la pantalla, en cada borde se da la vuelta
	public void incrementaPosEnemigoNivel(double retardo) {
		posX += incX * retardo;
		posY += incY * retardo;
		if (posX < 0 || posX + getAncho() > view.getWidth()) {
			// The sign is set from the side crossed, not flipped, so the turn happens once; then
			// the position is clamped: width 120 at x 355 with incX 10 reaches 365 (right edge
			// 485), so incX becomes -10 and x 360.
			incX = posX < 0 ? Math.abs(incX) : -Math.abs(incX);
			posX = Math.max(0, Math.min(posX, view.getWidth() - getAncho()));
		}
		if (posY < 0 || posY + getAlto() > view.getHeight()) {
			incY = posY < 0 ? Math.abs(incY) : -Math.abs(incY);
			posY = Math.max(0, Math.min(posY, view.getHeight() - getAlto()));
		}
	}
	
	public boolean verificaColision(Grafico g) {
		// Strict comparisons, so boxes that only share an edge do not collide.
		return posX < g.posX + g.getAncho() && g.posX < posX + getAncho()
				&& posY < g.posY + g.getAlto() && g.posY < posY + getAlto();
	}
	
	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public int getAncho() {
		return drawable.getIntrinsicWidth();
	}

	public int getAlto() {
		return drawable.getIntrinsicHeight();
	}

	public double getPosX() {
		return posX;
	}

	public void setPosX(double posX) {
		this.posX = posX;
	}

	public double getPosY() {
		return posY;
	}

	public void setPosY(double posY) {
		this.posY = posY;
	}

	public void setIncX(double incX) {
		this.incX = incX;
	}

	public double getIncY() {
		return incY;
	}

	public void setIncY(double incY) {
		this.incY = incY;
	}

	public int getVida() {
		return vida;
	}

	public void setVida(int vida) {
		this.vida = vida;
	}
	
	public void quitarVida() {
		vida--;
	}

	public int getPuntos() {
		return puntos;
	}

	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
