/*
 * Plays the whole game once under Robolectric from system properties and prints the score, the
 * stored record and any new game started, asserting nothing.
 */
package com.game.spacewargalaxy;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, run by mvn test -Dtest=Inicio: Juego in its host, Robolectric. It plays the fingers
 * of -Dtoques="x,y,ms;x,y,ms" and -Dsegundos=N more seconds of game time, leaves and comes back,
 * closes, and writes the first and the last frame to target/inicio.png and target/final.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void jugar() throws Exception {
		ActivityController<Juego> control = SombraSuperficie.lanzar();
		Juego juego = control.get();
		VistaJuego vista = SombraSuperficie.vista(juego);
		SombraSuperficie.guardar(vista, "target/inicio.png");
		
		// Each entry is x,y,ms; the default is one finger at 360,400 held 2000 ms, and a malformed
		// entry throws and ends the run.
		for (String toque : System.getProperty("toques", "360,400,2000").split(";")) {
			String[] d = toque.split(",");
			SombraSuperficie.tocar(vista, Float.parseFloat(d[0]), Float.parseFloat(d[1]), Long.parseLong(d[2].trim()));
		}
		// segundos is turned into milliseconds for jugar.
		SombraSuperficie.jugar(vista, 1000 * Long.parseLong(System.getProperty("segundos", "10")));
		
		//sale y vuelve como en Android, y un toque para seguir
		control.pause().resume();
		// After resume the game waits for a touch, so a one-frame tap in the middle lets play go
		// on before the last frame is saved.
		SombraSuperficie.tocar(vista, vista.getWidth() / 2, vista.getHeight() / 2, SombraSuperficie.CUADRO);
		SombraSuperficie.guardar(vista, "target/final.png");
		control.pause().stop().destroy();
		
		// Non-null only when some touch started a new Juego, as a touch after game over does.
		Intent nuevo = Shadows.shadowOf(juego).getNextStartedActivity();
		if (nuevo != null)
			System.out.println("A touch started a new game: " + nuevo.getComponent().getClassName());
		System.out.println("Score: " + vista.getPuntaje());
		// The record is a string under datos/score; "0" is printed when none was saved.
		System.out.println("Record (datos/score): " + juego.getSharedPreferences("datos", Context.MODE_PRIVATE).getString("score", "0"));
		System.out.println("Frames: target/inicio.png, target/final.png");
	}
}
