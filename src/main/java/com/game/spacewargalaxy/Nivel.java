/*
 * Holds per-level tuning shared by the game: timer periods, speeds, enemy counts and lives, point
 * values, sprites and the enemy shot shape. The constructor sets base periods and loads the common
 * drawables. asignarAnchoAlto must run before inicializarNivel, because the shot size is taken
 * from the screen size it stores, and the enemy speeds are set only there. inicializarNivel swaps
 * sprites, points, background and shot colour for levels 1 to 10. Each call to aumentoDificultad
 * scales counts, lives, periods and speeds by about ten or twenty percent.
 */
package com.game.spacewargalaxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class Nivel {
	
	public Context context;		
	public int anchoPantalla;
	public int altoPantalla;
	public double incXnave;
	public double incYnave;
	/**
	 * Enemy movement increments, derived from the screen size in asignarAnchoAlto and raised by
	 * aumentoDificultad.
	 */
	public double incXEnemigoNormal;
	public double incYEnemigoNormal;
	public double incXEnemigoNivel;
	public double incYEnemigoNivel;
	/**
	 * Level enemy lives start at 50, are set to 100 on levels 9 and 10, and grow by a truncated
	 * 10% on each aumentoDificultad call.
	 */
	public int vidasEnemigonivel;
	public int vidasEnemigonormal;
	
	public int puntosEnemigonormal;
	public int puntosEnemigonivel;
	
	/**
	 * Starts at 50 and grows by a truncated fifth on each difficulty step, e.g. 50 to 60 to 72.
	 */
	public int cantidadEnemigosNormal;
	
	
	//Tiempo de realizar un proceso
	public int periodo_proceso;
	public int periodo_procesonave;
	public int periodo_procesodisparos;
	public int periodo_procesodisparosenemigos;
	public int periodo_procesovida;
	
	
	public Drawable drawableNave;
	public Drawable drawableEnemigoNormal;
	public Drawable drawableEnemigoNivel;
	public Drawable drawableVida;
	public Drawable drawablevidaPlus;
	public Drawable drawablegetReady;
	public Drawable drawableTouchScreen;
	public Drawable drawableGameOver;
	public Drawable drawableBackground;
	public Bitmap fondoPantalla;
	
	/**
	 * One shape for all enemy shots; inicializarNivel recolours and resizes this same object
	 * rather than replacing it.
	 */
	public ShapeDrawable disparosEnemigos;
	
	public  Nivel(Context context){
		
		this.context=context;		
		// Of these periods, aumentoDificultad changes only periodo_proceso,
		// periodo_procesodisparosenemigos and periodo_procesovida; nave and disparos keep the
		// values set here.
		periodo_proceso=25;
		periodo_procesonave=30;
		periodo_procesodisparos=500;
		periodo_procesodisparosenemigos=480;
		// Grows by 10% with integer division on each difficulty step, e.g. 100500 becomes 110550.
		periodo_procesovida=100500;
		cantidadEnemigosNormal=50;
		vidasEnemigonivel=50;
		
		drawableVida = context.getResources().getDrawable(R.drawable.heart);
		drawableNave = context.getResources().getDrawable(R.drawable.navecombate);
		drawablegetReady = context.getResources().getDrawable(R.drawable.getready);
		drawablevidaPlus = context.getResources().getDrawable(R.drawable.heart);
		drawableTouchScreen = context.getResources().getDrawable(R.drawable.touchscreen);
		drawableGameOver = context.getResources().getDrawable(R.drawable.gmover);
		
		disparosEnemigos=new ShapeDrawable(new RectShape());
		disparosEnemigos.getPaint().setStyle(Paint.Style.FILL);
	
		
	}

	
	/**
	 * A number outside 1 to 10 leaves every field unchanged. vidasEnemigonivel is set only by
	 * levels 9 and 10, so on levels 1 to 8 it keeps the constructor value as raised by
	 * aumentoDificultad.
	 */
	public void inicializarNivel(int numeroNivel){
		
		if(numeroNivel==1){/// ****************** INICIALIZACION NIVEL 1		
			
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.cohetsmall);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel1);			
			puntosEnemigonormal=50;
			puntosEnemigonivel=1000;
			// Only levels 1, 3, 8, 9 and 10 decode a background bitmap; the other levels set
			// fondoPantalla to null.
			fondoPantalla=BitmapFactory.decodeResource(context.getResources(), R.drawable.fondojuego);
			
			disparosEnemigos.getPaint().setColor(Color.rgb(141, 168, 255));
			// Shot size is 0.5% of screen width by 1.7% of height, truncated; e.g. a 480 by 800
			// screen gives 2 by 13. With the screen size still 0, both come out 0.
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
			
			
		}else if(numeroNivel==2){///******************* INICIALIZACION NIVEL 2
			
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal2);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevell2);			
			puntosEnemigonormal=60;
			puntosEnemigonivel=1100;
			fondoPantalla=null;

			disparosEnemigos.getPaint().setColor(Color.rgb(0, 112, 220));
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
						
			
		}else if(numeroNivel==3){///****************** INICIALIZACION NIVEL 3
			
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal3);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel3);			
			puntosEnemigonormal=70;
			puntosEnemigonivel=1200;
			fondoPantalla=BitmapFactory.decodeResource(context.getResources(), R.drawable.fondo9);

			disparosEnemigos.getPaint().setColor(Color.MAGENTA);
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
			
		}else if(numeroNivel==4){///************** INICIALIZACION NIVEL 4
			
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal4);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel4);			
			puntosEnemigonormal=80;
			puntosEnemigonivel=1300;	
			fondoPantalla=null;

			disparosEnemigos.getPaint().setColor(Color.rgb(251, 159, 196));
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
			
		}else if(numeroNivel==5){///************* INICIALIZACION NIVEL 5
			
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal8);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel8);	
			fondoPantalla=null;
			puntosEnemigonormal=90;
			puntosEnemigonivel=1400;

			disparosEnemigos.getPaint().setColor(Color.rgb(207, 252, 166));
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
		
		}else if(numeroNivel==6){///********* INICIALIZACION NIVEL 6
				
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal6);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel6);
			puntosEnemigonormal=100;
			puntosEnemigonivel=1500;	
			fondoPantalla=null;
			
			disparosEnemigos.getPaint().setColor(Color.rgb(236, 0, 94));
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
			
		}else if(numeroNivel==7){///********* INICIALIZACION NIVEL 7
				
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal7);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel7);	
			puntosEnemigonormal=110;
			puntosEnemigonivel=1600;
			fondoPantalla=null;

			disparosEnemigos.getPaint().setColor(Color.CYAN);
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
			
		}else if(numeroNivel==8){///********* INICIALIZACION NIVEL 8
				
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal5);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel5);
			puntosEnemigonormal=120;
			puntosEnemigonivel=1700;	
			fondoPantalla=BitmapFactory.decodeResource(context.getResources(), R.drawable.fondo7);
			
			disparosEnemigos.getPaint().setColor(Color.GREEN);
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*1.7)/100));
			
		}else if(numeroNivel==9){///********* INICIALIZACION NIVEL 9
				
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal99);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel9);
			puntosEnemigonormal=150;
			puntosEnemigonivel=2500;
			// The last two levels set level enemy lives to 100 outright, discarding earlier
			// growth, and use taller shots of 2% of height, e.g. 16 at height 800.
			vidasEnemigonivel=100;
			fondoPantalla=BitmapFactory.decodeResource(context.getResources(), R.drawable.fondofinal);

			disparosEnemigos.getPaint().setColor(Color.RED);
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*2)/100));
			
		}else if(numeroNivel==10){///********* INICIALIZACION NIVEL 10
			
			// Level 10 repeats level 9's settings exactly.
			drawableEnemigoNormal = context.getResources().getDrawable(R.drawable.enemigonormal99);
			drawableEnemigoNivel = context.getResources().getDrawable(R.drawable.enemigolevel9);
			puntosEnemigonormal=150;
			puntosEnemigonivel=2500;
			vidasEnemigonivel=100;
			fondoPantalla=BitmapFactory.decodeResource(context.getResources(), R.drawable.fondofinal);

			disparosEnemigos.getPaint().setColor(Color.RED);
			disparosEnemigos.setIntrinsicWidth((int)((anchoPantalla*0.5)/100));
			disparosEnemigos.setIntrinsicHeight((int)((altoPantalla*2)/100));
		
		}
	}
	
	/**
	 * Height comes first. Example: alto 800 and ancho 480 give incYEnemigoNormal 2.4,
	 * incXEnemigoNormal 1.92, incXEnemigoNivel 2.4 and incYEnemigoNivel 1.6. Calling it again
	 * resets these four speeds and undoes aumentoDificultad's increases to them.
	 */
	public void asignarAnchoAlto(int alto,int ancho){
		
		anchoPantalla=ancho;
		altoPantalla=alto;
		
		incYEnemigoNormal=altoPantalla*0.003;
		incXEnemigoNormal=anchoPantalla*0.004;
		incXEnemigoNivel=anchoPantalla*0.005;
		incYEnemigoNivel=altoPantalla*0.002;
		
	}
	
	public void aumentoDificultad(){	
		
		// Growth is a truncated fraction, so small values stall: with fewer than 10 lives,
		// (int)(vidas*0.1) adds 0. Example: 50 lives become 55, then 60, since 5.5 truncates to 5.
		cantidadEnemigosNormal+=(int)(cantidadEnemigosNormal*0.2);
		vidasEnemigonivel+=(int)(vidasEnemigonivel*0.1);		
		// Periods shrink by 10% and are then truncated, e.g. 25 becomes 22 (from 22.5) and then 19
		// (from 19.8).
		periodo_proceso=(int)(periodo_proceso-periodo_proceso*0.1);
		periodo_procesodisparosenemigos=(int)(periodo_procesodisparosenemigos-periodo_procesodisparosenemigos*0.1);	
		periodo_procesovida+=(periodo_procesovida*10)/100;	
		// These three speeds compound at 10% per call, e.g. 1.92 becomes 2.112.
		incXEnemigoNivel+=incXEnemigoNivel*0.1;//varia en base a porcentaje
		incXEnemigoNormal+=incXEnemigoNormal*0.1;		
		incYEnemigoNormal+=incYEnemigoNormal*0.1;
		// This adds a fixed 0.4% of the height instead of 10%, e.g. +1.92 per call at height 480.
		incYEnemigoNivel+=altoPantalla*0.004;
		
		
		
	}
	

}//fin classnivel
