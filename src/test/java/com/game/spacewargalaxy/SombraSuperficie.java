/*
 * Lets the game thread draw under Robolectric and gives tests helpers to launch, step and touch
 * the game. Game and test thread meet through two semaphores: lockCanvas blocks the game thread
 * until cuadro releases pedido, and cuadro blocks the test until unlockCanvasAndPost releases
 * hecho, so one frame is drawn per call. jugar advances the main looper by CUADRO before each
 * frame, and tocar wraps a jugar between a down and an up event.
 */
package com.game.spacewargalaxy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host stand-in for the display: under Robolectric a SurfaceView's holder gives no canvas, so the
 * holder of this shadow draws on a Bitmap the size of the view, one frame each time the host asks
 * for one. It also does the rest of the host's part: it launches Juego, creates its surface, moves
 * Robolectric's clock one frame at a time and plays the fingers.
 */
@Implements(SurfaceView.class)
public class SombraSuperficie extends ShadowSurfaceView {

	//milisegundos de juego por cuadro
	static final long CUADRO = 16;

	/**
	 * One holder per shadow, so a SurfaceView keeps the same Bitmap across frames.
	 */
	private final Lienzo lienzo = new Lienzo();

	@Implementation
	protected SurfaceHolder getHolder() {
		return lienzo;
	}

	public class Lienzo extends FakeSurfaceHolder {

		/**
		 * Created at the first frame with the view's size then and reused, so each frame draws
		 * over the last.
		 */
		Bitmap imagen;
		private final Semaphore pedido = new Semaphore(0), hecho = new Semaphore(0);
		/**
		 * volatile because the test thread polls it while the game thread sets it.
		 */
		private volatile boolean esperando;

		// El hilo de juego espera aquí hasta que el anfitrión pide un cuadro
		@Override
		public Canvas lockCanvas(Rect sucio) {
			// Raised before blocking, so cuadro knows the game thread is ready to draw.
			esperando = true;
			pedido.acquireUninterruptibly();
			esperando = false;
			if (imagen == null)
				imagen = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(imagen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			hecho.release();
		}

		// Deja dibujar un cuadro y lo espera; false si el hilo de juego está en pausa o terminó
		boolean cuadro(VistaJuego.ThreadJuego hilo) {
			// A paused or ended game thread will never ask for a frame, so the frame is skipped
			// instead of blocking forever.
			while (!esperando) {
				if (hilo.pausa || hilo.getState() == Thread.State.TERMINATED)
					return false;
				Thread.onSpinWait();
			}
			// One permit lets exactly one frame through; waiting on hecho means the Bitmap is
			// complete when cuadro returns.
			pedido.release();
			hecho.acquireUninterruptibly();
			return true;
		}
	}

	// Crea Juego como lo hace Android, le da su superficie y dibuja el primer cuadro
	static ActivityController<Juego> lanzar() {
		// Every media file is reported as 60 s long so the shadow MediaPlayer can prepare and play
		// the music.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<Juego> control = Robolectric.buildActivity(Juego.class).setup();
		VistaJuego vista = vista(control.get());
		Lienzo lienzo = lienzo(vista);
		// The callbacks VistaJuego registered are called by hand with the view's size, as Android
		// does when a surface appears.
		for (SurfaceHolder.Callback callback : lienzo.getCallbacks()) {
			callback.surfaceCreated(lienzo);
			callback.surfaceChanged(lienzo, PixelFormat.RGBA_8888, vista.getWidth(), vista.getHeight());
		}
		// The first frame is drawn so tests start with the opening screen in imagen.
		lienzo.cuadro(vista.getThreadJuego());
		return control;
	}

	static VistaJuego vista(Juego juego) {
		ViewGroup contenido = juego.findViewById(android.R.id.content);
		// VistaJuego is the first child of the first child of the content frame.
		return (VistaJuego) ((ViewGroup) contenido.getChildAt(0)).getChildAt(0);
	}

	static Lienzo lienzo(VistaJuego vista) {
		return (Lienzo) vista.getHolder();
	}

	// Avanza el reloj de Robolectric y dibuja, un cuadro a la vez, durante ms de juego
	static void jugar(VistaJuego vista, long ms) {
		// Rounds up to whole frames: 100 ms plays 7 frames of 16 ms, 112 ms in all.
		for (long t = 0; t < ms; t += CUADRO) {
			ShadowLooper.idleMainLooper(CUADRO, TimeUnit.MILLISECONDS);
			lienzo(vista).cuadro(vista.getThreadJuego());
		}
	}

	// Un dedo en x, y que se mantiene ms de juego y se levanta
	static void tocar(VistaJuego vista, float x, float y, long ms) {
		long inicio = SystemClock.uptimeMillis();
		vista.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, x, y, 0));
		jugar(vista, ms);
		vista.dispatchTouchEvent(MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		//espera a que el hilo de la nave se detenga
		Thread hiloNave = vista.getThreadMovimientoNave();
		// Waits until the ship thread is parked or ended, so its moves for this touch are done
		// before the test reads positions.
		while (hiloNave.isAlive() && hiloNave.getState() != Thread.State.WAITING)
			Thread.onSpinWait();
	}

	static void guardar(VistaJuego vista, String archivo) throws IOException {
		try (FileOutputStream salida = new FileOutputStream(archivo)) {
			// imagen is null until the first frame; PNG is lossless, so the quality argument is
			// ignored.
			lienzo(vista).imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
	}
}
