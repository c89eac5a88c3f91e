/*
 * Checks the game end to end: each test launches Juego through SombraSuperficie, drives it with
 * touches and frame-by-frame clock steps, then reads VistaJuego's private fields by reflection and
 * pixels of the drawn Bitmap. The @Before method fills control, juego, vista and nave, which every
 * test uses, and @After destroys the activity. Pixel checks compare exact colours of the
 * drawables, so they depend on the view size and on the last frame drawn.
 */
package com.game.spacewargalaxy;

import static com.game.spacewargalaxy.SombraSuperficie.CUADRO;
import static com.game.spacewargalaxy.SombraSuperficie.jugar;
import static com.game.spacewargalaxy.SombraSuperficie.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the game does, each from Juego launched by the host as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

	//colores de las imágenes de res/drawable
	static final int FONDO = Color.rgb(10, 10, 40), ROSA = Color.rgb(255, 60, 150);

	private ActivityController<Juego> control;
	private Juego juego;
	private VistaJuego vista;
	private Nave nave;

	@Before
	public void lanzar() {
		control = SombraSuperficie.lanzar();
		juego = control.get();
		vista = SombraSuperficie.vista(juego);
		nave = campo("nave");
	}

	@After
	public void cerrar() {
		control.destroy();
	}

	/**
	 * The type is inferred at the call site, so a wrong T fails with a ClassCastException only
	 * where the value is used.
	 */
	private <T> T campo(String nombre) {
		return ReflectionHelpers.getField(vista, nombre);
	}

	/**
	 * Reads the Bitmap of the last frame drawn by jugar or tocar; coordinates are truncated to
	 * int.
	 */
	private int pixel(double x, double y) {
		return SombraSuperficie.lienzo(vista).imagen.getPixel((int) x, (int) y);
	}

	// El primer toque, en el centro
	private void empezar() {
		tocar(vista, vista.getWidth() / 2, vista.getHeight() / 2, 0);
	}

	/**
	 * At most 2000 frames, about 32 s of game time at 16 ms each, then fails if the condition
	 * still does not hold.
	 */
	private void jugarHasta(BooleanSupplier condicion) {
		for (int i = 0; i < 2000 && !condicion.getAsBoolean(); i++)
			jugar(vista, CUADRO);
		assertTrue(condicion.getAsBoolean());
	}

	// Pone al jefe sobre un disparo de la nave que va subiendo
	private void jefeSobreDisparo(Grafico jefe) {
		// Only a shot between the top of the screen and the ship counts as one going up; if none
		// is found the boss is left where it was.
		for (Grafico disparo : this.<Vector<Grafico>>campo("disparosNave"))
			if (disparo.getPosY() > 0 && disparo.getPosY() < nave.getPosY()) {
				// Centring the boss on the shot makes the next frames' collision check hit.
				jefe.setPosX(disparo.getPosX() - jefe.getAncho() / 2);
				jefe.setPosY(disparo.getPosY() - jefe.getAlto() / 2);
				return;
			}
	}

	@Test
	public void lanzamientoMuestraNivelUno() {
		ViewGroup padre = (ViewGroup) vista.getParent();
		assertTrue(padre.getChildAt(1) instanceof AdView);
		assertEquals(padre.getHeight(), padre.getChildAt(1).getBottom());
		assertEquals(0, vista.getPuntaje());

		//Get Ready, Touch Screen, la nave, tres vidas y la formación 3, 2, 1
		int centro = vista.getWidth() / 2, alto = vista.getHeight();
		assertEquals(Color.rgb(40, 200, 80), pixel(centro, alto / 2));
		assertEquals(Color.rgb(170, 170, 170), pixel(centro, alto / 2 + 60));
		assertEquals(Color.rgb(0, 150, 255), pixel(nave.getPosX() + 30, nave.getPosY() + 30));
		for (int i = 1; i <= 3; i++)
			assertEquals(ROSA, pixel(vista.getWidth() - 30 * i + 15, 15));
		Vector<EnemigoNormal> enemigos = campo("enemigos");
		assertEquals(6, enemigos.size());
		int[] filas = {3, 2, 1};
		// Rows are alto/8 apart, filled 3, 2, 1 in order: indices 0 to 2 at y 0, 3 and 4 at
		// alto/8, 5 at 2*alto/8.
		for (int fila = 0, i = 0; fila < 3; fila++)
			for (int j = 0; j < filas[fila]; j++, i++)
				assertEquals(fila * (alto / 8), enemigos.get(i).getPosY(), 0);
		assertEquals(Color.rgb(220, 40, 40), pixel(centro, alto / 4 + 20));
		assertEquals(FONDO, pixel(20, alto / 3));
	}

	@Test
	public void primerToqueEmpiezaNivel() {
		empezar();
		Grafico touchScreen = campo("imagenTouchscreen");
		// The Touch Screen image is moved fully past the left edge once play starts.
		assertTrue(touchScreen.getPosX() + touchScreen.getAncho() < 0);
		assertTrue(vista.getThreadMovimientoNave().isAlive());
		assertTrue(this.<MediaPlayer>campo("musicaFondo").isPlaying());
		Vector<EnemigoNormal> enemigos = campo("enemigos");
		// The first touch doubles the formation from 6 to 12.
		assertEquals(12, enemigos.size());
		double y = enemigos.get(0).getPosY();

		jugar(vista, 1000);
		assertNull(campo("imagenGetready"));
		assertTrue(enemigos.get(0).getPosY() > y);
		//un disparo cada periodo_procesodisparos (500 ms)
		assertEquals(2, (int) campo("indiceDisparosNave"));
	}

	@Test
	public void dedoMueveNave() {
		empezar();
		double x = nave.getPosX();
		// Holding at x 100, left of the ship, moves it left; after the finger lifts the ship must
		// stay exactly still.
		tocar(vista, 100, 400, 300);
		assertTrue(nave.getPosX() < x);

		x = nave.getPosX();
		jugar(vista, 300);
		assertEquals(x, nave.getPosX(), 0);

		tocar(vista, 400, 400, 300);
		assertTrue(nave.getPosX() > x);
	}

	@Test
	public void disparoMataEnemigo() {
		empezar();
		jugarHasta(() -> vista.getPuntaje() > 0);
		// Each kill is worth 50 points.
		assertEquals(50 * (int) campo("muertesEnemigos"), vista.getPuntaje());
		Grafico explosion = this.<Vector<Grafico>>campo("explosionEnemigos").get(0);
		assertTrue(explosion.getPosY() >= 0);
		Vector<EnemigoNormal> enemigos = campo("enemigos");
		// A hit enemy is reused at y -50 with the x where its explosion was left.
		assertTrue(enemigos.stream().anyMatch(e -> e.getPosX() == explosion.getPosX() && e.getPosY() == -50));

		//pasadas cantidadEnemigosNormal muertes los enemigos tocados se eliminan, y sin ellos llega el jefe
		ReflectionHelpers.setField(vista, "muertesEnemigos", 50);
		// At 50 deaths the enemy is still reused; from 51 each reused enemy is removed, and when
		// the last goes the boss is created.
		vista.reutilizarEnemigos(enemigos.get(0));
		assertEquals(12, enemigos.size());
		ReflectionHelpers.setField(vista, "muertesEnemigos", 51);
		for (EnemigoNormal enemigo : new ArrayList<>(enemigos))
			vista.reutilizarEnemigos(enemigo);
		assertTrue(enemigos.isEmpty());
		assertNotNull(campo("enemigonivel"));
	}

	@Test
	public void disparoEnemigoQuitaVida() {
		empezar();
		jugar(vista, 500);
		Grafico disparo = this.<Vector<Grafico>>campo("disparosEnemigos").get(0);
		// After 500 ms the first enemy shot is on screen, between the top and the ship.
		assertTrue(disparo.getPosY() > 0 && disparo.getPosY() < nave.getPosY());

		// Placed just above the ship's middle, the falling shot overlaps it within three frames
		// and costs one of the three lives.
		disparo.setPosX(nave.getPosX() + nave.getAncho() / 2);
		disparo.setPosY(nave.getPosY() - disparo.getAlto());
		jugar(vista, 3 * CUADRO);
		assertEquals(2, nave.getVidas());
		// Lives are drawn from the right, 30 px apart at y 15: life 2 at width-45 stays pink, life
		// 3 at width-75 is gone.
		assertEquals(ROSA, pixel(vista.getWidth() - 45, 15));
		assertNotEquals(ROSA, pixel(vista.getWidth() - 75, 15));
	}

	@Test
	public void vidaExtraCadaPeriodo() {
		//la primera vida cae pasado periodo_procesovida
		Nivel nivel = this.<Vector<Nivel>>campo("niveles").get(0);
		// The main looper is moved to 1000 ms short of periodo_procesovida before the first touch,
		// so the extra life is still off right after and on within the next second.
		ShadowLooper.idleMainLooper(nivel.periodo_procesovida - 1000, TimeUnit.MILLISECONDS);
		empezar();
		jugar(vista, 2 * CUADRO);
		Grafico vidaExtra = campo("imagenPlusVida");
		assertFalse(vidaExtra.isEnabled());
		jugar(vista, 1000);
		assertTrue(vidaExtra.isEnabled());

		vidaExtra.setPosX(nave.getPosX());
		vidaExtra.setPosY(nave.getPosY() - vidaExtra.getAlto());
		jugar(vista, 3 * CUADRO);
		assertEquals(4, nave.getVidas());
		assertFalse(vidaExtra.isEnabled());
		// A fourth icon appears at width - 30*4 + 15.
		assertEquals(ROSA, pixel(vista.getWidth() - 30 * 4 + 15, 15));
	}

	@Test
	public void jefeCaeYPasaNivel() {
		empezar();
		jugar(vista, 1000);
		vista.inicializarEnemigonivel();
		Grafico jefe = campo("enemigonivel");
		Vector<EnemigoNormal> enemigos = campo("enemigos");

		//con menos de 20 vidas llega una última camada
		jefe.setVida(20);
		jefeSobreDisparo(jefe);
		jugar(vista, 2 * CUADRO);
		// One hit takes the boss below 20 lives, so the last batch of 6 joins the 12.
		assertEquals(19, jefe.getVida());
		assertEquals(12 + 6, enemigos.size());

		jefe.setVida(1);
		jefeSobreDisparo(jefe);
		int puntaje = vista.getPuntaje();
		jugar(vista, 2 * CUADRO);
		// The killing hit gives 1000 points, moves contadorNivel to 1 and clears enemigonivel.
		assertEquals(puntaje + 1000, vista.getPuntaje());
		assertEquals(1, (int) campo("contadorNivel"));
		assertNull(campo("enemigonivel"));

		//sprites, color de disparo y dificultad del nivel 2
		Nivel nivel2 = this.<Vector<Nivel>>campo("niveles").get(1);
		assertEquals(12, enemigos.size());
		// Identity check: level 2's enemies must hold the very Drawable kept by its Nivel.
		assertTrue(enemigos.get(0).getDrawable() == nivel2.drawableEnemigoNormal);
		ShapeDrawable disparo = (ShapeDrawable) this.<Vector<Grafico>>campo("disparosEnemigos").get(0).getDrawable();
		assertEquals(Color.rgb(0, 112, 220), disparo.getPaint().getColor());
		// 22 is periodo_proceso after one aumentoDificultad, as ReglasTest shows.
		assertEquals(22, nivel2.periodo_proceso);
	}

	@Test
	public void sinVidasFinDelJuegoYReinicio() {
		empezar();
		// A score of 500 lets the test check the record saved on restart.
		ReflectionHelpers.setField(vista, "puntaje", 500);
		// Lives are taken directly; the next frames must see none left and end the game.
		for (int i = 0; i < 3; i++)
			nave.quitarVida();
		jugar(vista, 100);
		int centro = vista.getWidth() / 2, alto = vista.getHeight();
		assertEquals(Color.rgb(180, 0, 0), pixel(centro, alto / 2));
		assertEquals(Color.rgb(170, 170, 170), pixel(centro, alto / 2 + 60));
		assertFalse(this.<MediaPlayer>campo("musicaFondo").isPlaying());
		assertFalse(vista.getThreadJuego().isAlive());

		// After game over a touch saves the record, starts a new Juego and finishes this one.
		empezar();
		Intent nuevo = Shadows.shadowOf(juego).getNextStartedActivity();
		assertEquals(Juego.class.getName(), nuevo.getComponent().getClassName());
		assertEquals("500", juego.getSharedPreferences("datos", Context.MODE_PRIVATE).getString("score", null));
		assertTrue(juego.isFinishing());
	}

	@Test
	public void novenoNivelGana() {
		empezar();
		// Eight calls reach level 8; the ninth wins, drawing a gold screen and ending the game
		// thread.
		for (int i = 0; i < 8; i++)
			vista.pasoNivel();
		assertEquals(8, (int) campo("contadorNivel"));
		vista.pasoNivel();
		jugar(vista, 2 * CUADRO);
		assertEquals(Color.rgb(255, 215, 0), pixel(vista.getWidth() / 2, vista.getHeight() / 2));
		assertFalse(vista.getThreadJuego().isAlive());
	}

	@Test
	public void pausaYReanuda() {
		empezar();
		jugar(vista, 500);
		ReflectionHelpers.setField(vista, "puntaje", 300);
		// Pausing the activity sets juegoPausado, stops the music and saves the score as record.
		control.pause();
		assertTrue(vista.juegoPausado);
		assertFalse(this.<MediaPlayer>campo("musicaFondo").isPlaying());
		assertEquals("300", juego.getSharedPreferences("datos", Context.MODE_PRIVATE).getString("score", null));

		//el cuadro en curso se termina y luego nada se mueve
		jugar(vista, 100);
		EnemigoNormal enemigo = this.<Vector<EnemigoNormal>>campo("enemigos").get(0);
		double y = enemigo.getPosY();
		jugar(vista, 500);
		assertEquals(y, enemigo.getPosY(), 0);

		control.resume();
		// Resuming alone does not restart play; the touch does.
		empezar();
		assertFalse(vista.juegoPausado);
		assertTrue(this.<MediaPlayer>campo("musicaFondo").isPlaying());
		jugar(vista, 100);
		assertTrue(enemigo.getPosY() > y);
	}

	@Test
	public void recordSoloSiSupera() {
		// A stored record of 1000 above a score of 900 must survive a pause, and the activity
		// keeps running.
		juego.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putString("score", "1000").commit();
		ReflectionHelpers.setField(vista, "puntaje", 900);
		control.pause();
		assertEquals("1000", juego.getSharedPreferences("datos", Context.MODE_PRIVATE).getString("score", null));
		assertFalse(juego.isFinishing());

		control.resume();
		// 1200 beats the record and is saved at the next pause.
		ReflectionHelpers.setField(vista, "puntaje", 1200);
		control.pause();
		assertEquals("1200", juego.getSharedPreferences("datos", Context.MODE_PRIVATE).getString("score", null));
	}
}
