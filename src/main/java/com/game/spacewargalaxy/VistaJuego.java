package com.game.spacewargalaxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Vector;

/**
 * Game view: the ThreadJuego loop calls onDraw, which also runs actualizaFisica, so drawing and
 * game updates share one thread, while ThreadMovimientoNave moves the ship separately.
 */
public class VistaJuego extends SurfaceView implements SurfaceHolder.Callback {
	
	//Hilo de pintado, aquí es donde se pintan todos los elementos del juego (bucle del juego)
	private ThreadJuego threadJuego;
	//Hilo de movimiento de la nave, mientras se mantiene presionada la pantalla
	//la nave se mueve continuamente
	private ThreadMovimientoNave threadNave = new ThreadMovimientoNave();
	
	//Ancho y Alto de la pantalla del device
	private int anchoPantalla;
	private int altoPantalla;
	
	//referencias para el tiempo transcurrido
	//entre actualizaciones de nuestro juego
	private long ultimoProceso = 0;
	private double ultimoProcesonave = 0;
	private double ultimoDisparo = 0;
	private double ultimoDisparoEnemigo = 0;
	private double ultimoDisparoEnemigoNivel = 0;
	private long ultimoProcesovida = 0;
	
	//Booleanos de estados del juego
	private boolean inicioNivel = true;
	private boolean gameOver = false;
	
	//Referencia a la actividad que lanzó a esta vista
	private Juego miActividad;
	
	//bool para pausar el juego 
	public boolean juegoPausado = false;
	
	//Vistas de la nave principal
	private Nave nave;
	private Vector<Grafico> disparosNave;
	private int indiceDisparosNave;
	
	//imágenes de las vidas de la nave principal
	private Vector<Grafico> vidas;
	
	//Vistas de enemigos normales 
	private Vector<EnemigoNormal> enemigos;
	private Vector<Grafico> disparosEnemigos;
	private int indiceDisparosEnemigos;
	private Vector<Grafico> explosionEnemigos;
	private int indiceExplosion;
	private int muertesEnemigos;
	
	//vista de un enemigo Especial
	private Grafico enemigonivel;
	
	//Lista de niveles y contador de nivel
	private Vector<Nivel> niveles;
	private int numeroNivel;
	private int contadorNivel;
	private int ultimaCamada;
	
	//una imagen para representar la vida cuando se agarra una
	private Grafico imagenPlusVida;
	
	//Imagen de fondo para la pantalla
	private Bitmap fondoPantalla;
	private Grafico imagenGetready;	//Imagen de cuando se inicia un nivel
	//para inicializar un nivel debe comenzarse tocando el touch screen
	private Grafico imagenGameover; //imagen de fin de juego
	private Grafico imagenTouchscreen; //información para presionar el touch screen
	private Grafico imagenPasonivel; //Cuando se completan todos los niveles del juego
	private Grafico explosionNivel; //explosión del enemigo de nivel
	
	private MediaPlayer musicaFondo; //Música de fondo del juego
	
	//Pincel para de nuestra vista
	private Paint pincel;
	
	private Context context;
	
	//puntaje de toda la partida
	private int puntaje;
	
	//para los sonidos
	private SoundPool soundPool;
	//Id de efectos de sonido
	private int idDisparo;
	private int idExplosion;
	private int idPop;
	private int idVida;
	private int idPasoNivel;
	private int idPopNivel;
	
	//referencia al toque del touch screen para saber hacia donde mover la nave
	private double mX;
	
	public VistaJuego(Context context, Juego actividad) {
		super(context);
		//Añadimos a nuestra surfaceView el callback
		//es decir nuestra vista escuchará eventos 
		//provocados por la superficie sobre la que se dibuja
		getHolder().addCallback(this);
		
		//inicializamos todas las listas,contadores e imagenes iniciales
		indiceExplosion = 0;
		indiceDisparosNave = 0;
		indiceDisparosEnemigos = 0;
		muertesEnemigos = 0;
		numeroNivel = 0;
		contadorNivel = 0;
		puntaje = 0;
		ultimaCamada = 0;
		
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		this.idDisparo = soundPool.load(context, R.raw.disparo, 0);
		this.idExplosion = soundPool.load(context, R.raw.explosion, 0);
		this.idPop = soundPool.load(context, R.raw.pop, 0);
		this.idVida = soundPool.load(context, R.raw.agarrarvida, 0);
		this.idPasoNivel = soundPool.load(context, R.raw.pasodenivel, 0);
		this.idPopNivel = soundPool.load(context, R.raw.tocarenemigonivel, 0);
				
				
		
		// Ten levels are created, but only indices 0 to 8 are ever played: pasoNivel ends the game
		// once numeroNivel passes 8. Each later level is initialized when it is reached.
		niveles = new Vector<Nivel>();
		niveles.clear();
		
		//rellenamos todos los niveles, solo el primero se inicializa ahora
		for(int i = 0; i<10; i++){
			Nivel nivelito = new Nivel(context);
			if(i == 0)
				nivelito.inicializarNivel(i+1);
			niveles.add(i, nivelito);
		}
		
		fondoPantalla = niveles.get(numeroNivel).fondoPantalla;
	
		pincel = new Paint();
		miActividad = actividad;
		this.context = context;
		
		//imagen de la vida que cae por la pantalla, desactivada al inicio
		imagenPlusVida = new Grafico(this, niveles.get(numeroNivel).drawableVida);
		imagenPlusVida.setPosY(0);
		imagenPlusVida.setIncY(4);
		imagenPlusVida.setEnabled(false);
		
		//La imagen de inicio de nivel esta predefinida por eso solo la instanciamos.
		imagenGetready = new Grafico(this, niveles.get(numeroNivel).drawablegetReady);
		imagenGameover = null;
		imagenTouchscreen = null;
		enemigonivel = null;
		imagenPasonivel = null;
		
		//instanciacion de nuestros grandes graficos(array de graficos)
		nave = new Nave(this, niveles.get(numeroNivel).drawableNave);
		enemigos = new Vector<EnemigoNormal>();
		explosionEnemigos = new Vector<Grafico>();
		disparosNave = new Vector<Grafico>();
		vidas = new Vector<Grafico>();
		disparosEnemigos = new Vector<Grafico>();
		
		//Añadiendo las imagenes iniciales con las vidas de la nave
		for(int i = 0; i < nave.getVidas(); i++){
			// onDraw draws vidas.get(i) for every remaining life, so this list must hold at least
			// as many icons as the ship has lives.
			Grafico vida = new Grafico(this, niveles.get(numeroNivel).drawableVida);
			vidas.add(vida);
		}
		
		musicaFondo = MediaPlayer.create(context, R.raw.kosmikmotion);
		musicaFondo.setLooping(true); // musica en loop
		musicaFondo.setVolume(0.3f, 0.3f);
		
		//explosiones de enemigos, escondidas por encima de la pantalla
		for(int j = 0; j<4;j++){
			// Pool of four explosions, parked 20 px above the screen until explotarEnemigo moves
			// one onto a dead enemy.
			Grafico explosionAux = new Grafico(this, context.getResources().getDrawable(R.drawable.explosion2normal));
			explosionAux.posX = 0;
			explosionAux.posY = -explosionAux.getAlto()-20;
			
			explosionEnemigos.add(explosionAux);
		}
		
		explosionNivel = new Grafico(this, context.getResources().getDrawable(R.drawable.explosionnivel));
		explosionNivel.setPosY(-explosionNivel.getAlto()-20);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		float x = event.getX();
		
		//las opciones de los toques
		switch (event.getAction()) {
		
		//Si el jugador toca la pantalla en algún lugar
		case MotionEvent.ACTION_DOWN:
			
			//si se inicia un nivel se inicializa el nivel
			if(inicioNivel){
				inicializarEnemigos();
				
				// Clearing this flag is what limits this branch to the first touch; no code here
				// sets it back to true, so threadNave.start() below runs only once, as a Thread
				// can only be started once.
				inicioNivel = false;
				
				//El momento de inicio del proceso del nivel se toma
				//a partir de estos momentos, pues es donde inicia
				//el juego
				ultimoProceso = System.currentTimeMillis();
				
				//sacamos la imagen para que no se vea
				imagenTouchscreen.setPosX(-(imagenTouchscreen.getAncho()*3));
				
				//Iniciamos el hilo que mueve la nave principal
				threadNave.start();
				
				musicaFondo.start();
			}
			
			else if (gameOver){
				
				//En caso de que sea gameOver reiniciamos la actividad
				miActividad.reiniciarActividad(); 

				
			}
			else if(juegoPausado){
				// A MediaPlayer that has been stopped cannot start again without being prepared,
				// so a new player is created here instead of restarting the old one.
				threadJuego.reanudar();
				
				//la musica, liberando antes el reproductor detenido
				musicaFondo.release();
				musicaFondo = MediaPlayer.create(context, R.raw.kosmikmotion);
				musicaFondo.setLooping(true); // musica en loop
				musicaFondo.setVolume(0.3f, 0.3f);
				musicaFondo.start();
				
				//desactivamos la pausa
				juegoPausado = false;
				System.gc();
			}
			
			mX = x; //la nave se mueve hacia el lado tocado
			threadNave.reanudar();			
			
			break;
			
			//si se deja de presionar la pantalla, la nave deja de moverse
		case MotionEvent.ACTION_UP:
			threadNave.pausar();
		}
		// Returning true keeps delivering this gesture's later events, including the ACTION_UP
		// that pauses the ship.
		return true;
	}
	
	/**
	 * A new drawing thread is made each time the surface is created. run is set before start so
	 * the loop enters at once.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//cada vez que la superficie es creada
		//se inicia el thread que se encarga de
		//dibujar por pantalla
		threadJuego = new ThreadJuego(getHolder(),this);
		threadJuego.setRunning(true);
		threadJuego.start();
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		//Solo se configura la pantalla antes de que empiece el nivel
		if(inicioNivel){
			// Sizes and layout are set only before the first touch; later surface changes are
			// ignored.
			anchoPantalla = width;
			altoPantalla = height;
			
			for (Nivel nivelito : niveles) {
				// Note the argument order: height first, then width.
				nivelito.asignarAnchoAlto(height, width);//segun ancho y alto se calculan valores del nivel
			}
			
			//alineamos nave con el eje X y la ponemos abajo
			nave.setPosX(width / 2 - nave.getAncho() / 2);
			// The ship sits 9% of the height above the bottom and moves 1% of the height per step.
			// For example, a height of 1920 gives a margin of 172.8 and a step of 19 after integer
			// division.
			nave.setPosY(height - (height*0.09) - nave.getAlto());
			//el movimiento de la nave es un porcentaje del alto de pantalla
			nave.setMovimiento(altoPantalla*1/100);
			
			//centramos la imagen del getReady
			imagenGetready.setPosX(width / 2 - (imagenGetready.getAncho()) / 2);			
			imagenGetready.setPosY(height / 2 - (imagenGetready.getAlto()) / 2);
			
			//Ahora instanciamos y acomodamos el touchscreen, que indica que tocar
			//la pantalla es necesario para iniciar
			imagenTouchscreen = new Grafico(this, niveles.get(numeroNivel).drawableTouchScreen);	
			// Placed one getReady height below the centre, so it sits under the getReady image.
			imagenTouchscreen.setPosY(altoPantalla/2-imagenTouchscreen.getAlto()/2+imagenGetready.getAlto());
			imagenTouchscreen.setPosX(anchoPantalla/2-imagenTouchscreen.getAncho()/2);
			
			//inicialización de nuestros disparos
			inicializarDisparosNave(width, height);
			
			//Cargamos todos los disparos de los enemigos
			inicializarDisparosEnemigos(width, height);
						
			inicializarEnemigos();
						
			int indiceVida = 1;
			
			//Calculamos las posiciones en las que iran las vidas de nuestra nave 
			for(Grafico vida:vidas){
				vida.setPosY(0);
				// Icons go from right to left: the first at width minus one icon width, the second
				// at minus two icon widths, and so on.
				vida.setPosX(width - vida.getAncho() * indiceVida);
				indiceVida++;
			}
			
			//ajustamos la imagen de fondo, ya que solo ahora
			//conocemos las dimensiones de la pantalla
			fondoPantalla = ajustarImagen(this.fondoPantalla,anchoPantalla,altoPantalla);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			//propiedades con que pintaremos nuestro texto
			pincel.setColor(Color.GRAY);
			pincel.setTypeface(Typeface.MONOSPACE);
			// Text size is 3% of the view height, for example 57 for a height of 1920.
			pincel.setTextSize(getHeight()*3/100);
			
			//Dibujamos la imagen de fondo que habrá cargada para el nivel
			canvas.drawBitmap(fondoPantalla,0, 0, null);
			
			//Dibujamos el puntaje y nivel del juego    
			canvas.drawText("Score: ",0, 30, pincel);
			canvas.drawText(""+puntaje, anchoPantalla/4, 30, pincel);
			
			//utilizamos contadorNivel +1 pues contadorNivel comienza como 0
			canvas.drawText("Level: ",0, 70, pincel);
			canvas.drawText(""+(contadorNivel+1), anchoPantalla/4, 70, pincel);
			
			//y ahora dibujamos cada uno de nuestros enemigos que pueden 
			//estar en pantalla
			for (Grafico naveEnemigo : enemigos) {
				naveEnemigo.dibujaGrafico(canvas);
			}
			
			if(imagenGetready != null)
				imagenGetready.dibujaGrafico(canvas);
			
			//dibujamos la nave en su posición actual
			//y posteriormente dibujamos todas nuestras vidas
			nave.dibujaGrafico(canvas);
			for (int i = 0; i<nave.getVidas(); i++) {
				vidas.get(i).dibujaGrafico(canvas);
			}
			
			//dibujamos todos los disparos de nuestra nave
			for (Grafico disparoNave : disparosNave) {
				disparoNave.dibujaGrafico(canvas);
			}

			//y luego todos los disparos de nuestros enemigos
			for (Grafico disparoEnemigo : disparosEnemigos) {
				disparoEnemigo.dibujaGrafico(canvas);
			}
			
			//dibujando las explosiones
			for(Grafico explosionA : explosionEnemigos){
				explosionA.dibujaGrafico(canvas);
			}
			
			//Actualizamos la fisica del juego
			actualizaFisica();
		
		
		//dibujamos la imagen de fin de juego en caso de que exista
		if(imagenGameover!=null){
			// Drawn after actualizaFisica in this same call, so the image verifyGameOver creates
			// still shows on the last frame before the drawing loop stops.
			imagenGameover.dibujaGrafico(canvas);
		}
		
		if(imagenTouchscreen!=null){
			imagenTouchscreen.dibujaGrafico(canvas);
		}
		
		//Si existe el enemigo de nivel, lo dibujo
		if(enemigonivel != null ){
			enemigonivel.dibujaGrafico(canvas);
		}
		
		if(imagenPasonivel != null){
			// Same ordering as the game over image: pasoNivel can create this during
			// actualizaFisica above, and it is still drawn in that frame.
			imagenPasonivel.dibujaGrafico(canvas);
		}
		
		//dibujamos la vida si esta activada
		if (imagenPlusVida.isEnabled()) {
			imagenPlusVida.dibujaGrafico(canvas);
		}
		
		explosionNivel.dibujaGrafico(canvas);
		
	}
	
	/**
	 * Actualizamos nuestros tiempos y movimientos de nuestros elementos 
	 */
	protected void actualizaFisica() {
		
		long ahora = 0;
		
		if(!inicioNivel){
		
			//Si estamos jugando, entonces no necesitamos
			//el gráfico de inicio del juego
			ahora = System.currentTimeMillis();
			
			if(!inicioNivel)
				imagenGetready = null;
		
			if (ultimoProceso + niveles.get(numeroNivel).periodo_proceso > ahora) {
				return;
			}
			
			/*
			 * Aqui ejecutamos las correcciones de la fisica del
			 * movimiento de los elementos de nuestro juego.
			 */
			double retardo = (ahora - ultimoProceso) / niveles.get(numeroNivel).periodo_proceso;
			// retardo counts elapsed process periods, for example 90 ms elapsed with a 30 ms
			// period gives 3. Movement is scaled by it so speed does not depend on frame rate.
			ultimoProceso = ahora;
			for (Grafico naveEnemigo : enemigos) {
				naveEnemigo.incrementaPos(retardo);
			}
			
			//Los disparos se hacen por la nave de forma automatica,
			//y luego se mueve cada uno de los disparos en pantalla
			dispararNave();
			moverDisparosNave(retardo);
			//Lo mismo para los enemigos
			dispararEnemigos();
			moverDisparosEnemigos(retardo);
			
			// Checked after enemy shots move, so a hit that takes the last life ends the game in
			// the same update.
			verifyGameOver();
			crearVida();
			
			if(imagenPlusVida.isEnabled()){
				moverVida(retardo);
			}
			
			if(enemigonivel != null){
				enemigonivel.incrementaPosEnemigoNivel(retardo);
			}
		}
	
	}

	/**
	 * Crea los enemigos de acuerdo a los anchos y altos de pantalla
	 */
	protected void inicializarEnemigos() {
		//en el primer nivel se crea una formación de 3 filas
		
		int movX = 1;
		int distanciaEntreFilas = getHeight()/8;
		int PUNTOINICIAL = 0;
		// The first level uses a fixed pyramid: rows of 3, 2 and 1 enemies, spaced width/4,
		// width/3 and width/2 apart, with rows height/8 apart.
		if(contadorNivel == 0){
			for (int i = 0;i<3;i++) {
				//separamos los enemigos entre si para que no esten muy cerca
				int distanciaAyudante = 4-i;
				int distanciaEntreCadaEnemigo = getWidth()/distanciaAyudante;
				int sobraEnemigos = 1;
				//creamos sus vistas y los agregamos a nuestro vector de enemigos
				for (int j = 0; j<distanciaAyudante-sobraEnemigos; j++) {
					EnemigoNormal enemigo = new EnemigoNormal(this, niveles.get(numeroNivel).drawableEnemigoNormal);
					//acomodamos los enemigos
					enemigo.setPosX(((j+1)*distanciaEntreCadaEnemigo)-(enemigo.getAncho()/2));
					enemigo.setPosY(PUNTOINICIAL);
					enemigo.setIncY(niveles.get(numeroNivel).incYEnemigoNormal);
					enemigo.setIncX(movX*niveles.get(numeroNivel).incXEnemigoNormal);
					enemigo.setVida(niveles.get(numeroNivel).vidasEnemigonormal);
					enemigo.setPuntos(niveles.get(numeroNivel).puntosEnemigonormal);
					enemigos.add(enemigo); //agregamos el enemigo creado a la lista independientemente de la fila o columna
					// The sign flips for each enemy, so neighbours start moving in opposite
					// directions.
					movX*=-1;
				}
				//bajamos a la siguiente fila
				PUNTOINICIAL+=distanciaEntreFilas;
			}
			
			return;
		}
		
		//en los demás niveles se crean 12 enemigos repartidos a lo ancho
		int uniEntreEnemigos = anchoPantalla/12;
		// Twelve enemies with y going from -25 to 8 in steps of 3. x is anchoPantalla/12 times
		// (i+1), so the last one starts at the right edge.
		int PUNTOINICIAL2 = -28;
		for (int i = 0; i<12;i++) {
			PUNTOINICIAL2+=3;
			int xi = uniEntreEnemigos*(i+1);
			EnemigoNormal enemigo = new EnemigoNormal(this, niveles.get(numeroNivel).drawableEnemigoNormal);
			
			enemigo.setPosX(xi);
			enemigo.setPosY(PUNTOINICIAL2);
			
			enemigo.setIncY(niveles.get(numeroNivel).incYEnemigoNormal);
			enemigo.setIncX(movX*niveles.get(numeroNivel).incXEnemigoNormal);
			enemigo.setVida(niveles.get(numeroNivel).vidasEnemigonormal);
			enemigo.setPuntos(niveles.get(numeroNivel).puntosEnemigonormal);
			
			enemigos.add(enemigo); //agregamos el enemigo creado a la lista
			movX*=-1;	
		}
	}
	
	/**
	 * Crea los disparos de la nave
	 */
	protected void inicializarDisparosNave(int ancho, int alto) {
		//creamos 25 disparos principales
		Drawable dNave = context.getResources().getDrawable(R.drawable.disparosnave1);
		for (int i = 0; i < 25; i++) {
			Grafico disparoNave = new Grafico(this, dNave);
			disparoNave.setPosX(-20);
			// Ship shots move 0.67% of the height per period, for example 12.864 for a height of
			// 1920.
			disparoNave.setIncY(altoPantalla*0.67/100);
			disparosNave.add(disparoNave);
		}
	}
	
	/**
	 * Crea los diparos de los enemigos
	 */
	protected void inicializarDisparosEnemigos(int ancho, int alto) {
		ShapeDrawable dEnemigos = new ShapeDrawable(new RectShape());
		//Propiedades de la forma por sus colores, estilo y tal
		dEnemigos.getPaint().setColor(Color.rgb(141,168,255));
		dEnemigos.getPaint().setStyle(Paint.Style.FILL);
		//ancho del 0.5% y alto del 1.5% de la pantalla
		dEnemigos.setIntrinsicWidth((int)(ancho*0.5)/100);
		dEnemigos.setIntrinsicHeight((int)(alto*1.5/100));
		for(int j= 0; j<35; j++){
			Grafico disparoEnemigo = new Grafico(this, dEnemigos);
			disparoEnemigo.setPosX(-20);
			// Unused enemy shots wait below the screen at twice the view height.
			disparoEnemigo.setPosY(getHeight()*2);
			disparoEnemigo.setIncY(altoPantalla*0.85/100);
			disparosEnemigos.add(disparoEnemigo);
		}		
	}

	/**
	 * Movemos nuestra nave
	 */
	protected void moverNave(){
		
		//instanciamos el tiempo actual del sistema
		long ahora = System.currentTimeMillis();
		
		// ThreadMovimientoNave calls this in a tight loop while it is not paused, so this period
		// check decides how often the ship actually moves.
		if (ultimoProcesonave + niveles.get(numeroNivel).periodo_procesonave > ahora) {
			return;
		}
		
		//Si se toca la mitad izquierda de la pantalla la nave se mueve
		//a la izquierda, si no a la derecha
		if(getWidth()/2 > mX){
			// Direction depends only on where the touch went down, because ACTION_MOVE is not
			// handled.
			nave.moverIzquierda();
		}
		else{
			nave.moverDerecha();
		}
		
		
		ultimoProcesonave = ahora; //Actualizamos el último proceso de la nave principal
	}

	/**
	 * Inicializamos el enemigo de nivel (jefe)
	 */
	protected void inicializarEnemigonivel() {
		System.gc();
		enemigonivel = new Grafico(this, niveles.get(numeroNivel).drawableEnemigoNivel);
		//posición inicial del enemigo
		enemigonivel.setPosX(0 + enemigonivel.getAncho()/2);
		enemigonivel.setPosY(30);
		//incrementamos la x del enemigo para que se mueva
		enemigonivel.setIncX(niveles.get(numeroNivel).incXEnemigoNivel);
		enemigonivel.setIncY(1);
		enemigonivel.setVida(niveles.get(numeroNivel).vidasEnemigonivel);
		enemigonivel.setPuntos(niveles.get(numeroNivel).puntosEnemigonivel);
	}

	
	/**
	 * Creamos un nuevo disparo de la nave
	 */
	protected void dispararNave(){
		long ahora = System.currentTimeMillis();
		
		if(ultimoDisparo + niveles.get(numeroNivel).periodo_procesodisparos > ahora) {
			return;
		}
		
		//primero centramos horizontalmente el disparo con la nave
		disparosNave.get(indiceDisparosNave).setPosX(nave.getPosX()+(nave.getAncho()/2)-(disparosNave.get(indiceDisparosNave).getAncho()/2));
		//y lo acomodamos en la pos de Y de la actual Nave
		disparosNave.get(indiceDisparosNave).setPosY(nave.getPosY());
						
	    indiceDisparosNave++;
	    
	    // The index wraps when it reaches size(), so with 25 shots slots 0 to 24 are reused in
	    // turn, even if the oldest shot is still flying.
	    if(indiceDisparosNave+1>disparosNave.size())
	    	indiceDisparosNave = 0;
		
		//Actualizamos nuestro tiempo para obtener el nuevo
		//tiempo entre disparos
		ultimoDisparo = ahora;
		
		soundPool.play(idDisparo, 0.5f, 0.5f, 1, 0, 1.5f);
		
		// Explosions are hidden again on every new ship shot, so each one stays visible only until
		// the next shot.
		esconderExplosiones();
	}

	/**
	 * Configuramos el movimiento de los disparos de la nave
	 * @param retardo tiempo transcurrido en periodos de proceso
	 */
	protected void moverDisparosNave(double retardo) {
		for (int i = 0; i < disparosNave.size(); i++) {
			Grafico disparo = disparosNave.get(i);
			disparo.posY -= disparo.getIncY()*retardo;
			
			//Verificar colisiones con los enemigos
			for (int j = 0; j < enemigos.size(); j++) {
				if(disparo.verificaColision(enemigos.elementAt(j))){
					//sumamos al puntaje los puntos que otorga ese enemigo
					puntaje += enemigos.get(j).getPuntos();
					
					// Moving the shot above the screen keeps it from hitting again in the
					// remaining checks of this loop.
					reutilizarDisparos(disparo);
					
					explotarEnemigo(enemigos.get(j));
					
					reutilizarEnemigos(enemigos.get(j));
					
					muertesEnemigos ++;
					
					soundPool.play(idPop, 0.5f, 0.5f, 1, 0, 1.5f);
				}
			}
			if (enemigonivel != null	) {
				if(disparo.verificaColision(enemigonivel)){
					enemigonivel.quitarVida();
					reutilizarDisparos(disparo);
					soundPool.play(idPopNivel, 1f, 1f,1,0,1f);
					
					//cuando al enemigo de nivel le quedan pocas vidas, llega una última camada
					if(enemigonivel.getVida() < 20 && ultimaCamada == 0){
						inicializarEnemigos();
						// This flag allows only one extra wave per boss. It also stops
						// reutilizarEnemigos from creating another boss when that wave is cleared.
						// pasoNivel resets it.
						ultimaCamada = 1;
					}
					
					if(enemigonivel.getVida() == 0){
						puntaje += enemigonivel.getPuntos();
						
						explotarEnemigoNivel(enemigonivel);
						
						pasoNivel();
					}
				}
			}
		}
	}

	/**
	 * Creamos un nuevo disparo de enemigos
	 */
	protected void dispararEnemigos() {
		long ahora = System.currentTimeMillis();
		
		if(ultimoDisparoEnemigo + niveles.get(numeroNivel).periodo_procesodisparosenemigos > ahora)
			return;

		else if(enemigos.size()>0){
			//Seleccionamos un enemigo aleatorio de entre todos los enemigos en existencia
			int aleatorio = (int) (Math.random()*enemigos.size());
			// The cast gives an index from 0 to size()-1. The shot starts centred under the chosen
			// enemy.
			disparosEnemigos.get(indiceDisparosEnemigos).setPosX((enemigos.get(aleatorio).getPosX())+(enemigos.get(aleatorio).getAncho()/2));
			disparosEnemigos.get(indiceDisparosEnemigos).setPosY(enemigos.get(aleatorio).getPosY()+enemigos.get(aleatorio).getAlto());
			indiceDisparosEnemigos++;
		}
		if(indiceDisparosEnemigos+1>disparosEnemigos.size())
			indiceDisparosEnemigos = 0;
		// The timer is reset even when there are no enemies, so the next try waits a full period.
		ultimoDisparoEnemigo = ahora;
		
		// Called only after the normal enemy timer has passed, so the boss fires at most once per
		// that period, and its shots come from the same pool and index as the normal enemy shots.
		dispararEnemigoNivel();
	}
	
	/**
	 * Creamos un nuevo disparo del boss
	 */
	protected void dispararEnemigoNivel() {
		
		long ahora = System.currentTimeMillis();
		
		if(ultimoDisparoEnemigoNivel + niveles.get(numeroNivel).periodo_procesodisparosenemigos > ahora)
			return;

		if(enemigonivel != null){
			disparosEnemigos.get(indiceDisparosEnemigos).setPosX((enemigonivel.getPosX())+(enemigonivel.getAncho()/2));
			disparosEnemigos.get(indiceDisparosEnemigos).setPosY(enemigonivel.getPosY()+enemigonivel.getAlto());
			indiceDisparosEnemigos++;
			if(indiceDisparosEnemigos+1>disparosEnemigos.size())
				indiceDisparosEnemigos = 0;
		}
		ultimoDisparoEnemigoNivel = ahora;
	}

	/**
	 * Configuramos el movimiento de los disparos de los enemigos
	 * @param retardo tiempo transcurrido en periodos de proceso
	 */
	protected void moverDisparosEnemigos(double retardo) {
		for (int i = 0; i < disparosEnemigos.size(); i++) {
			Grafico disparo = disparosEnemigos.get(i);
			disparo.posY += disparo.getIncY()*retardo;
			//Verificar colisiones con la nave principal
			if(disparo.verificaColision(nave)){
				reutilizarDisparos(disparo);
				
				nave.quitarVida();
				
				soundPool.play(idExplosion, 1f, 1f, 1, 0, 1f);
			}
		}
	}




	/**
	 * Creamos una nueva vida para nuestra nave
	 */
	protected void crearVida(){
		
		long ahora = System.currentTimeMillis();
		
		if (ultimoProcesovida + niveles.get(numeroNivel).periodo_procesovida > ahora) {
			return;
		}
		
		imagenPlusVida.setPosY(0);
		// The falling life moves 0.6% of the height per update, for example 11 for a height of
		// 1920.
		imagenPlusVida.setIncY((int)((altoPantalla*0.6)/100));
		imagenPlusVida.setPosX(Math.random()*anchoPantalla);
		imagenPlusVida.setEnabled(true);
		
		ultimoProcesovida = ahora;
		
	}

	/**
	 * Configuramos el movimiento de las vidas en pantalla
	 * @param retardo tiempo transcurrido en periodos de proceso
	 */
	protected void moverVida(double retardo) {
		
		imagenPlusVida.setPosY(imagenPlusVida.getPosY() + imagenPlusVida.getIncY());
		
		//Verificamos si salio de la pantalla
		if (imagenPlusVida.getPosY() > altoPantalla){
			//entonces deshabilitamos el dibujo
			imagenPlusVida.setEnabled(false);	
		}
		
		//Recogemos la vida
		else if(imagenPlusVida.verificaColision(nave)){
			//la nave entonces gana vida
			nave.agregarVida();
			
			//agregamos la vida visual a la nave
			Grafico vida = new Grafico(this, imagenPlusVida.getDrawable());
			vida.setPosY(0);
			// agregarVida has already raised the count, so the new icon takes the next slot to the
			// left, for example width minus four icon widths when reaching four lives.
			vida.setPosX(anchoPantalla - imagenPlusVida.getAncho() * nave.getVidas());
			vidas.add(vida);
			
			//desactivamos el dibujo
			imagenPlusVida.setEnabled(false);
			
			soundPool.play(idVida, 1f, 1f, 1, 0, 1.5f);
		}
	}

	/**
	 * Elimina un enemigo o lo vuelve a colocar arriba de la pantalla
	 * 
	 * @param enemigo
	 */
	
	protected void reutilizarEnemigos(EnemigoNormal enemigo){
		
		// si la cantidad de muertes es mayor a la cantidad de enemigos
		// se elimina el enemigo, y sin enemigos se crea el enemigo de nivel
		if(muertesEnemigos > niveles.get(numeroNivel).cantidadEnemigosNormal){
			// Enemies respawn until the kill count passes cantidadEnemigosNormal. For example,
			// with 20, the first 20 kills send the enemy back to -50, and from the 21st kill on it
			// is removed. An empty list then brings the boss.
			enemigos.remove(enemigo);
			if(enemigos.size() == 0 && ultimaCamada == 0)
                inicializarEnemigonivel();
		}else{
			enemigo.setPosY(-50);
			
		}
	}
	
	/**
	 * Desactiva el disparo para reutilizarlo luego
	 * @param disparo
	 */
	protected void reutilizarDisparos(Grafico disparo){
		disparo.setPosY((disparo.getAlto()*-2));
	}
	
	/**
	 * Desactiva el disparoEnemigo para reutilizarlo luego
	 * @param disparo
	 */
	@SuppressWarnings("unused")
	protected void reutilizarDisparosEnemigos(Grafico disparo){
		//colocamos el disparo por encima de la pantalla
		//y con esto desactivamos el disparo
		disparo.setPosY((disparo.getAlto()*-2));
	}
	
	/**
	 * Verifica las condiciones para finalizar el juego
	 * y de esta forma realiza las acciones
	 */
	public void verifyGameOver(){
		
		//Verificamos que el número de vidas se haya agotado
		if(nave.getVidas() == 0){
			
			/*Detenemos el hilo que se encarga de dibujar y ahora nos enfocaremos
			 * en la imagen de gameOver
			 */
			threadJuego.setRunning(false);
			// Together with setRunning(false) above, this ends both loops; the current frame still
			// finishes drawing.
			threadNave.detener();
			
			this.gameOver = true;
			this.imagenGameover = new Grafico(this, niveles.get(numeroNivel).drawableGameOver);
			
			//Alineamos en el eje Y
			this.imagenGameover.setPosY(this.altoPantalla/2 - this.imagenGameover.getAlto()/2);
			
			//alineación en el eje X
			this.imagenGameover.setPosX(this.anchoPantalla/2 - this.imagenGameover.getAncho()/2);
			
			
			//Primero alineamos el imagenTouchScreen con el eje Y
			imagenTouchscreen.setPosY(altoPantalla/2-imagenTouchscreen.getAlto()/2+imagenGameover.getAlto());
			
			//Y por último con el eje X
			imagenTouchscreen.setPosX(anchoPantalla/2-imagenTouchscreen.getAncho()/2);
			
			
			//paramos music
			musicaFondo.stop();
			
		}
	}
	
	protected void pasoNivel(){
		
		//en pasoNivel vacio todos los enemigos
		enemigos.clear();
		
		//El jefe nivel es destruido
		soundPool.play(idPasoNivel, 1f, 1f,1,0,1f);
		//Aumentamos el nivel actual
		
		this.numeroNivel++;
		this.contadorNivel ++;
		// numeroNivel and contadorNivel advance together. Passing 8 means the last playable level
		// was cleared.
		if(numeroNivel > 8){
			/*Ha completado todos los niveles del juego*/
			
			//Detenemos el dibujador
			threadJuego.setRunning(false);
			
			//Detenemos ahora el movedor
			threadNave.detener();
			
			Drawable drawableYouWin = context.getResources().getDrawable(R.drawable.youwin);
		    
		    imagenPasonivel = new Grafico(this, drawableYouWin);
		    
		    //alineación en el eje Y
		    imagenPasonivel.setPosY(this.getHeight()/2 - imagenPasonivel.getAlto()/2 );

			//alineación en el eje X
			imagenPasonivel.setPosX(this.getWidth()/2 - imagenPasonivel.getAncho()/2);
		    
		}
		else if(numeroNivel <= 8){
			// Levels are initialized with a 1-based number.
			niveles.get(numeroNivel).inicializarNivel(numeroNivel+1);
			niveles.get(numeroNivel).aumentoDificultad();
			for (Grafico disparoe : disparosEnemigos) {
				disparoe.setDrawable(niveles.get(numeroNivel).disparosEnemigos);
			}
			// A level without its own background keeps the previous scaled one.
			if(niveles.get(numeroNivel).fondoPantalla != null)
				this.fondoPantalla = ajustarImagen(niveles.get(numeroNivel).fondoPantalla,anchoPantalla,altoPantalla);
			
			// With no boss, nothing draws it or fires from it until reutilizarEnemigos creates the
			// next one.
			enemigonivel = null;
			
			//MuertesEnemigos volverá a comenzar
			muertesEnemigos = 0;
			
			//el inicializarEnemigos vuelve a agregar todos los simples
			ultimaCamada =0;
			inicializarEnemigos();	
		}
		
		
		
		
		

	}
	
	public int getPuntaje(){ return this.puntaje; }
	
	/**
	 * Detenemos la musica
	 */
	public void stopMusic(){
		if(musicaFondo != null){
			musicaFondo.stop();
		}
	}
	
	/**
	 * Liberamos la musica y los sonidos
	 */
	public void liberarSonidos(){
		musicaFondo.release();
		soundPool.release();
	}

	/**
	 * Scales each axis on its own to exactly w by h, so the aspect ratio can change. For example,
	 * 720 by 1280 to 1080 by 1920 scales both axes by 1.5.
	 */
	public Bitmap ajustarImagen(Bitmap BitmapOrg, int w,int h) {

	    int width = BitmapOrg.getWidth();
	    int height = BitmapOrg.getHeight();

		// calcular el escalado
	    float scaleWidth = ((float) w) / width;
	    float scaleHeight = ((float) h) / height;
	    // crear matriz para la manipulación
	    Matrix matrix = new Matrix();
	    // redimensionar el Bitmap
	    matrix.postScale(scaleWidth, scaleHeight);

		// volver a crear el Bitmap
	    return Bitmap.createBitmap(BitmapOrg, 0, 0,width, height, matrix, true);
	}

	
	public void esconderExplosiones(){
		for(Grafico explosionA : explosionEnemigos){
			explosionA.posY = -explosionA.getAlto()-20;
		}
		explosionNivel.setPosY(-explosionNivel.getAlto()-20);
	}
	/**
	 * Coloca una explosión en la posición del enemigo
	 *
	 */
	public void explotarEnemigo(EnemigoNormal enemigo) {
		// Explosion slots are cycled by this index. The 4 here must match the size of the pool
		// filled in the constructor.
		if(indiceExplosion == 4)
			indiceExplosion = 0;
		explosionEnemigos.get(indiceExplosion).posX = enemigo.posX;
		explosionEnemigos.get(indiceExplosion).posY = enemigo.posY;
		indiceExplosion++;
	}
	
	
	
	public void explotarEnemigoNivel(Grafico enemigo) {
		explosionNivel.posX = enemigo.posX;
		explosionNivel.posY = enemigo.posY;
	}

	public ThreadJuego getThreadJuego(){
		return threadJuego;
	}
	
	public ThreadMovimientoNave getThreadMovimientoNave(){
		return threadNave;
	}

	/**
	 * Clase interna que se encarga del bucle
	 * donde se pintan todos los gráficos
	 */
	class ThreadJuego extends Thread {
		
		//Bandera para saber si el hilo esta corriendo o no
		private boolean run;
		public boolean pausa = false;
		
		//El holder que nos permitirá obtener y liberar el canvas
		private SurfaceHolder sh;
		
		//Referencia a la vista
		private VistaJuego view;
		
		/**
		 * Constructor del hilo
		 * @param sh
		 * @param view
		 */
		public ThreadJuego(SurfaceHolder sh, VistaJuego view){
			this.sh = sh;
			this.view = view;
			pausa=false;
			run = false;
		}
		
		public void setRunning(boolean run){
			this.run = run;
		}
		
		/*************************** PAUSAR ********************************/
		public synchronized void pausar(){
			pausa = true;
		}

		/*************************** REANUDAR ********************************/
		public synchronized void reanudar(){
			pausa = false;
			
			//Despertamos el hilo 
			notify();
		}

		/************************* DETENER **********************************/
		public void detener() {
			run = false;
			// A paused thread is blocked in wait(); reanudar wakes it so it can read the cleared
			// run flag and leave its loop.
			if (pausa)
			{
				reanudar();
			}
		
		}
		
		@SuppressLint("WrongCall")
		@Override
		public void run() {
			
			Canvas canvas;
			while(run){
				canvas = null;
				try {
					//Obtenemos el canvas y bloqueamos para su modificacion 
					canvas = sh.lockCanvas(null);
					// The canvas is unlocked in finally below, so it is released even if onDraw
					// throws.
					synchronized (sh) {
						//dibujamos y actualizamos la fisica del juego
						view.onDraw(canvas);
					}
					
				} finally {
					//IMPORTANTE: en caso de que el canvas no sea null
					//lo liberamos
					if(canvas != null)
						sh.unlockCanvasAndPost(canvas);
				}
				
				// The pause check comes after the frame is posted, so pausing takes effect only
				// once the frame in progress is finished.
				synchronized(this) {
					while (pausa) {
						try {
							wait();
						} catch (Exception e){ }
					}
				}
			}
		}
	}
	
/**
 * Ship movement thread: it calls moverNave until detener is called, and waits while paused.
 */
class ThreadMovimientoNave extends Thread {
		
		private boolean pausa, corriendo;
		
		/*************************** PAUSAR ********************************/
		public synchronized void pausar(){
			pausa = true;
		}

		/*************************** REANUDAR ********************************/
		public synchronized void reanudar(){
			pausa = false;
			
			//Despertamos el hilo 
			notifyAll();
		}

		/************************* DETENER **********************************/
		public void detener() {
			corriendo = false;
			if (pausa)
			{
				reanudar();
			}
		
		}
		
		@Override
		public void run() {
			
			// The flag is set when the thread begins running, so a detener call made before that
			// point is overwritten.
			corriendo = true;
			while (corriendo) {
				
				moverNave();
				synchronized(this) {
					while (pausa) {
						try {
							wait();
						} catch (Exception e){ }
					}
				}
			}
		}
	}
}
