/*
 * Hosts the game screen: onCreate stacks VistaJuego under a bottom-aligned banner ad in a
 * RelativeLayout. The lifecycle callbacks drive VistaJuego's state. onPause pauses the game
 * thread, sets juegoPausado and stops the music. onDestroy stops both threads, stops the music and
 * frees the sounds. onPause, onDestroy and reiniciarActividad each also store the score in the
 * "datos" preferences when it beats the saved record.
 */
package com.game.spacewargalaxy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Juego extends Activity {

	private VistaJuego vistaJuego;
	private AdView admobView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		admobView = new AdView(this);
		admobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		admobView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		admobView.setLayoutParams(lp);
		
		// Added before the banner, so the banner is drawn over the game view at the bottom edge.
		vistaJuego = new VistaJuego(this, this);
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(vistaJuego);
		AdRequest adRequest = new AdRequest.Builder().build();
		admobView.loadAd(adRequest);
		layout.addView(admobView);
		setContentView(layout);

	}

	@Override
	protected void onPause() {
		super.onPause();
		admobView.pause();
		guardarPuntuacionXML();
		vistaJuego.getThreadJuego().pausar();
		vistaJuego.juegoPausado=true;
		vistaJuego.stopMusic();

	}// fin onpause

	@Override
	protected void onResume() {
		super.onResume();		
		admobView.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		admobView.destroy();
		guardarPuntuacionXML();
		vistaJuego.getThreadJuego().detener();
		vistaJuego.getThreadMovimientoNave().detener();
		vistaJuego.stopMusic();
		vistaJuego.liberarSonidos();

	}

	protected void reiniciarActividad() {
		guardarPuntuacionXML();
		// Restarts by launching a fresh Juego and finishing this one, so the game is rebuilt from
		// onCreate.
		Intent in = new Intent();
		in.setClass(this, Juego.class);
		startActivity(in);
		finish();
	}

	// Guarda el puntaje solo si supera el record almacenado
	private void guardarPuntuacionXML() {

		SharedPreferences preferencias = getSharedPreferences("datos", MODE_PRIVATE);
		// The record is kept as a string; a missing key reads as "0", and a non-numeric stored
		// value would make parseInt throw.
		int puntajeActual = Integer.parseInt(preferencias.getString("score", "0"));

		if (vistaJuego.getPuntaje() > puntajeActual) {
			SharedPreferences.Editor editor = preferencias.edit();
			editor.putString("score", Integer.toString(vistaJuego.getPuntaje()));
			editor.commit();
			finish();
		}

	}
}
