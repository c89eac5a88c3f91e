/*
 * Checks game rules on plain objects without launching the game: a Nivel built from a Context, and
 * Grafico and Nave on a bare View sized 480x800, so their edges are those of that size.
 */
package com.game.spacewargalaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the game rests on: a level's settings, the ship's and the sprites' edges, collisions.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

	private Context context;
	private View vista;

	@Before
	public void pantalla() {
		context = RuntimeEnvironment.getApplication();
		vista = new View(context);
		// Layout gives the view the 480x800 size that getWidth and getHeight report to wrap and
		// bounce.
		vista.layout(0, 0, 480, 800);
	}

	// cohetsmall mide 40x40, enemigolevel1 120x80
	private Grafico grafico(int imagen, double x, double y, double incX, double incY) {
		Grafico grafico = new Grafico(vista, context.getDrawable(imagen));
		grafico.setPosX(x);
		grafico.setPosY(y);
		grafico.setIncX(incX);
		grafico.setIncY(incY);
		return grafico;
	}

	@Test
	public void nivelSegunPantallaYNumero() {
		Nivel nivel = new Nivel(context);
		nivel.asignarAnchoAlto(480, 800);
		// Enemy speeds are derived from the screen size given to asignarAnchoAlto.
		assertEquals(3.2, nivel.incXEnemigoNormal, 1e-9);
		assertEquals(1.44, nivel.incYEnemigoNormal, 1e-9);

		// Level 9 gives the boss 2500 points and 100 lives, red 4x9 shots and a background; level
		// 2 gives 1100 points, 8-high shots and no background, and level 11 also 1100.
		nivel.inicializarNivel(9);
		assertEquals(2500, nivel.puntosEnemigonivel);
		assertEquals(100, nivel.vidasEnemigonivel);
		assertEquals(Color.RED, nivel.disparosEnemigos.getPaint().getColor());
		assertEquals(4, nivel.disparosEnemigos.getIntrinsicWidth());
		assertEquals(9, nivel.disparosEnemigos.getIntrinsicHeight());
		assertNotNull(nivel.fondoPantalla);

		nivel.inicializarNivel(2);
		assertEquals(1100, nivel.puntosEnemigonivel);
		assertEquals(8, nivel.disparosEnemigos.getIntrinsicHeight());
		assertNull(nivel.fondoPantalla);
		nivel.inicializarNivel(11);
		assertEquals(1100, nivel.puntosEnemigonivel);
	}

	@Test
	public void aumentoDificultadSeAcumula() {
		Nivel nivel = new Nivel(context);
		nivel.asignarAnchoAlto(480, 800);
		// Each call builds on the last values: 60 enemies after one call and 72 after two,
		// periodo_proceso 22 then 19.
		nivel.aumentoDificultad();
		assertEquals(60, nivel.cantidadEnemigosNormal);
		assertEquals(55, nivel.vidasEnemigonivel);
		assertEquals(22, nivel.periodo_proceso);
		assertEquals(432, nivel.periodo_procesodisparosenemigos);
		assertEquals(110550, nivel.periodo_procesovida);
		assertEquals(3.52, nivel.incXEnemigoNormal, 1e-9);
		assertEquals(0.96 + 1.92, nivel.incYEnemigoNivel, 1e-9);

		nivel.aumentoDificultad();
		assertEquals(72, nivel.cantidadEnemigosNormal);
		assertEquals(60, nivel.vidasEnemigonivel);
		assertEquals(19, nivel.periodo_proceso);
	}

	@Test
	public void naveVuelvePorElBordeOpuesto() {
		Nave nave = new Nave(vista, context.getDrawable(R.drawable.navecombate));
		nave.setMovimiento(10);
		nave.setPosX(5);
		nave.moverIzquierda();
		// From x 5 a step of 10 would give -5, so the ship wraps to 420, the right edge minus its
		// width; moving right from there wraps to 0, then steps normally to 10.
		assertEquals(420, nave.getPosX(), 0);
		nave.moverDerecha();
		assertEquals(0, nave.getPosX(), 0);
		nave.moverDerecha();
		assertEquals(10, nave.getPosX(), 0);
	}

	@Test
	public void colisionSoloSiSeSolapan() {
		Grafico a = grafico(R.drawable.cohetsmall, 100, 100, 0, 0);
		// At 139, 61 the 40x40 boxes overlap by 1 px each way; at x 140 or y 60 they only touch,
		// which is no collision.
		assertTrue(a.verificaColision(grafico(R.drawable.cohetsmall, 139, 61, 0, 0)));
		assertFalse(a.verificaColision(grafico(R.drawable.cohetsmall, 140, 100, 0, 0)));
		assertFalse(a.verificaColision(grafico(R.drawable.cohetsmall, 100, 60, 0, 0)));
	}

	@Test
	public void enemigoSaleYVuelvePorElOtroBorde() {
		Grafico abajoDerecha = grafico(R.drawable.cohetsmall, 470, 790, 20, 20);
		// From 470, 790 with 20, 20 both coordinates pass the 480x800 edges and restart at -40,
		// one sprite size off screen.
		abajoDerecha.incrementaPos(1);
		assertEquals(-40, abajoDerecha.getPosX(), 0);
		assertEquals(-40, abajoDerecha.getPosY(), 0);

		Grafico izquierda = grafico(R.drawable.cohetsmall, -30, 100, -20, 0);
		izquierda.incrementaPos(1);
		assertEquals(480, izquierda.getPosX(), 0);

		//devuelto arriba de la pantalla, entra bajando
		Grafico arriba = grafico(R.drawable.cohetsmall, 100, -50, 0, 2);
		// Wrapping only looks at the edge it moves toward, so moving down from y -50 just steps to
		// -48.
		arriba.incrementaPos(1);
		assertEquals(-48, arriba.getPosY(), 0);
	}

	@Test
	public void jefeSeVuelveEnLosBordes() {
		// The 120x80 boss overshoots to x 365 (right edge 485) and y -5: it is clamped to 360, 0
		// and both increments turn, so the next step lands at 350, 10.
		Grafico jefe = grafico(R.drawable.enemigolevel1, 355, 5, 10, -10);
		jefe.incrementaPosEnemigoNivel(1);
		assertEquals(360, jefe.getPosX(), 0);
		assertEquals(0, jefe.getPosY(), 0);
		jefe.incrementaPosEnemigoNivel(1);
		assertEquals(350, jefe.getPosX(), 0);
		assertEquals(10, jefe.getPosY(), 0);
	}
}
