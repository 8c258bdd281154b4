/*
 * Wraps an Android Canvas with scale, horizontal offset, flip mode, RGB colour and one-shot alpha
 * state. Drawing goes either to a SurfaceHolder canvas, taken by lock and posted by unlock, or to
 * a Bitmap set by setBitmap2Canvas. Most draw methods map logical coordinates by multiplying by
 * scale and adding addX to x. Drawing calls reset alpha to 255 afterwards, so setAlpha affects
 * only the next one. setColor stores channels that each call combines with alpha into the shared
 * Paint.
 */
package jp.co.welviro.capsulewar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class Graphics {
	/**
	 * Colours are 24-bit 0xRRGGBB values with no alpha byte; setColor splits them into channels.
	 */
	public static final int BLACK = 0x000000;		//黒
	public static final int WHITE = 0xFFFFFF;		//白

	public static final int GRAY =    0x808080;		//灰色
	public static final int SILVER =  0xC0C0C0;		//銀色

	public static final int RED =     0xFF0000;		//赤
	public static final int MAROOM =  0x800000;		//えんじ
	public static final int YELLOW =  0xFFFF00;		//黄
	public static final int OLIVE =   0x808000;		//カーキ
	public static final int LIME =    0x00FF00;		//緑
	public static final int GREEN =   0x008000;		//深緑
	public static final int AQUA =    0x00FFFF;		//青緑
	public static final int TEAL =    0x008080;		//緑青
	public static final int BLUE =    0x0000FF;		//青
	public static final int NAVY =    0x000080;		//藍色
	public static final int FUCHSIA = 0xFF00FF;		//紫
	public static final int PURPLE =  0x800080;		//紫

	public static final int ORANGE =  0xFF8000;		//オレンジ

	public static final int PINK = 	  0xFF80FF;//ピンク
	
	/**
	 * These mode numbers only select the pair of scale factors in setFlipMode.
	 */
	public static final int FLIP_NONE 		= 0;	//鏡像反転なし
	public static final int FLIP_HORIZONTAL = 2;	//左右鏡像反転
	public static final int FLIP_VERTICAL 	= 1;	//上下鏡像反転
	public static final int FLIP_BOTH 		= 3;	//左右上下鏡像反転

	private Canvas canvas;
	public Paint paint;
	private int color_R=0, color_G=0, color_B=0;	//色
	private int alpha = 255;						//透明度
	/**
	 * scale multiplies logical coordinates, while addX is added afterwards in device pixels.
	 */
	public	float scale = 1f;						//ズーム
	public	float addX = 0f;						//アド位置
	private float flipX=1f, flipY=1f;				//鏡像反転
	public  boolean isDraw = true;

	public Rect drawArea;							//描画範囲

	private SurfaceHolder holder = null;
	/**
	 * True only when lockCanvas returned a canvas, so unlock posts only canvases that were
	 * actually locked.
	 */
	private boolean locked = false;					//lockCanvasで得たキャンバスか
	private float addBkup = 0;

	public Graphics(SurfaceHolder holder,float w, float h, float scale,boolean isAdd){
		this.holder = holder;
		construct(w,h, scale);
		if (isAdd){
			// Centres a square area horizontally; e.g. w 1280 and h 720 give addX 280. addBkup
			// keeps this value so resetAdd can restore it after setAdd.
			addX = (w - h)/2;
			addBkup = addX;
		}
	}

	public Graphics(float w, float h, float scale){
		construct(w,h, scale);
	}

	public void setAdd(int add){
		addX = add;
	}

	public void resetAdd(){
		addX = addBkup;
	}

	private void construct(float w, float h, float scale){
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(12*scale);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(Color.argb(255, 0, 0, 0));		//黒くリセット
		paint.setStrokeWidth(1);
		this.scale = scale;
		// drawArea is the full scaled size, used to clip each locked frame and as the drawString
		// origin.
		drawArea = new Rect(0, 0, (int) (this.scale*w), (int) (this.scale*h));

	}

	public void lock(){
		// With no holder, setBitmap2Canvas must have been called first so that canvas is set.
		if (holder == null){
			canvas.clipRect(drawArea);
		}else{
			Canvas lock = holder.lockCanvas();
			// lockCanvas can return null. The frame then draws on the previous canvas, or on one
			// with no bitmap, and unlock posts nothing.
			locked = lock != null;
			if (lock != null){
				canvas = lock;
				canvas.clipRect(drawArea);
			}
			else if (canvas == null) canvas = new Canvas();
		}
	}

	public void unlock(){
		if (holder != null && locked){
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public void setBitmap2Canvas(Bitmap bm){
		canvas = new Canvas(bm);
		holder = null;
	}

	public Canvas getCanvas(){
		return canvas;
	}

	public Paint getPaint(){
		return paint;
	}

	//画像の表示
	public void drawImage(Bitmap bitmap, float x, float y){
		if(!isDraw) return;
		paint.setAlpha(alpha);

		float w = bitmap.getWidth(), h = bitmap.getHeight();

		Rect	moto 	= new Rect(0, 0, (int)w, (int)h) ;
		// The destination is the bitmap's size times scale, shifted by addX; e.g. a 32x16 bitmap
		// at (10, 5), scale 2 and addX 280 lands at (300, 10)-(364, 42).
		Rect	saki	= new Rect((int)(x*scale+addX), (int)(y*scale ), (int)((x+w)*scale+addX), (int)((y+h)*scale)) ;

		// Flipping mirrors around the destination centre so the image stays in place, and
		// save/restore limits the flip to this one bitmap.
		float px = (saki.left + saki.right)/2f, py = (saki.top + saki.bottom)/2f;

		canvas.save();

		canvas.scale(flipX, flipY, px, py);
		canvas.drawBitmap(bitmap, moto, saki, paint);
		canvas.restore();

		alpha = 255;		//リセット
	}

	//画像の表示
	public void drawImage(Bitmap bitmap, float x,float y, float xx, float yy, float w, float h){
		if(!isDraw) return;
		paint.setAlpha(alpha);


		// Copies a w x h region starting at (xx, yy), drawn at the same logical size.
		Rect	moto 	= new Rect( (int)xx, (int)yy, (int)(xx + w), (int)(yy + h)) ;
		Rect	saki	= new Rect((int)(x*scale+addX), (int)(y*scale ), (int)((x+w)*scale+addX), (int)((y+h)*scale)) ;

		float px = (saki.left + saki.right)/2f, py = (saki.top + saki.bottom)/2f;

		canvas.save();

		canvas.scale(flipX, flipY, px, py);
		canvas.drawBitmap(bitmap, moto, saki, paint);
		canvas.restore();

		alpha = 255;		//リセット
	}

	public void drawScaledImage(Bitmap bitmap, float x,float y, float w, float h, float xx, float yy, float ww, float hh){
		if(!isDraw) return;
		paint.setAlpha(alpha);


		// Source and destination sizes are independent, so the ww x hh region is stretched to w x
		// h logical units.
		Rect	moto 	= new Rect( (int)xx, (int)yy, (int)(xx + ww), (int)(yy + hh)) ;
		Rect	saki	= new Rect((int)(x*scale+addX), (int)(y*scale ), (int)((x+w)*scale+addX), (int)((y+h)*scale)) ;

		float px = (saki.left + saki.right)/2f, py = (saki.top + saki.bottom)/2f;

		canvas.save();

		canvas.scale(flipX, flipY, px, py);
		canvas.drawBitmap(bitmap, moto, saki, paint);
		canvas.restore();

		alpha = 255;		//リセット
	}

	public void drawScaledImage(Bitmap bitmap, float x,float y, float w, float h){
		// Stretches the whole bitmap to w x h logical units.
		float xx = 0, yy = 0, ww = bitmap.getWidth(), hh = bitmap.getHeight();

		if(!isDraw) return;
		paint.setAlpha(alpha);


		Rect	moto 	= new Rect( (int)xx, (int)yy, (int)(xx + ww), (int)(yy + hh)) ;
		Rect	saki	= new Rect((int)(x*scale+addX), (int)(y*scale ), (int)((x+w)*scale+addX), (int)((y+h)*scale)) ;

		float px = (saki.left + saki.right)/2f, py = (saki.top + saki.bottom)/2f;

		canvas.save();

		canvas.scale(flipX, flipY, px, py);
		canvas.drawBitmap(bitmap, moto, saki, paint);
		canvas.restore();

		alpha = 255;		//リセット
	}

	public void drawButtonImage(Bitmap bitmap, float x,float y, float w, float h, float xx, float yy, float ww, float hh){
		if(!isDraw) return;
		paint.setAlpha(alpha);

		Rect	moto 	= new Rect( (int)xx, (int)yy, (int)(xx + ww), (int)(yy + hh)) ;
		// Coordinates are device pixels with no scale or addX, matching Button rectangles that are
		// already scaled.
		Rect	saki	= new Rect((int)x, (int)y, (int)(x+w), (int)(y+h)) ;

		float px = (saki.left + saki.right)/2f, py = (saki.top + saki.bottom)/2f;

		canvas.save();

		canvas.scale(flipX, flipY, px, py);
		canvas.drawBitmap(bitmap, moto, saki, paint);
		canvas.restore();

		alpha = 255;		//リセット
	}

	//画像の反転
	public void setFlipMode(int mode){
		// An unknown mode leaves the previous flip unchanged.
		switch(mode){
		case FLIP_NONE:
			flipX = 1f;
			flipY = 1f;
			break;
		case FLIP_HORIZONTAL:
			flipX = -1f;
			flipY = 1f;
			break;
		case FLIP_VERTICAL:
			flipX = 1f;
			flipY = -1f;
			break;
		case FLIP_BOTH:
			flipX = -1f;
			flipY = -1f;
			break;
		}
	}

	//色の生成：指定カラー
	public static int getColorOfName(int colorName){
		return colorName;
	}

	//色の生成：0~255のRGB
	public static int getColorOfRGB(int r,int g,int b){
		// Expects each channel in 0 to 255; e.g. (255, 128, 0) gives 0xFF8000, which is ORANGE.
		return (r<<16)+(g<<8)+b;
	}

	//色のセット
	public void setColor(int colorOfRGB){
		// &0xFF extracts each 8-bit channel. Any alpha byte above bit 23 is discarded.
		color_R = (colorOfRGB>>16)&0xFF;
		color_G = (colorOfRGB>>8 )&0xFF;
		color_B = (colorOfRGB    )&0xFF;
	}

	//アルファ値のセット
	public void setAlpha(int alphaValue){
		alpha = alphaValue;
	}


	//線の表示
	public void drawLine(float startX,float startY,float stopX,float stopY){
		// Style and width changes persist on the shared Paint, so every draw method sets the style
		// it needs.
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.argb(alpha,color_R,color_G,color_B));
		canvas.drawLine(startX*scale+addX, startY*scale, stopX*scale+addX, stopY*scale, paint);
		alpha = 255;		//リセット
	}

	//矩形塗りつぶし
	public void fillRect(float x, float y, float w, float h){
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.argb(alpha,color_R,color_G,color_B));
		// The left edge is moved in by one pixel and the bottom edge up by one.
		canvas.drawRect(x*scale+addX+1, y*scale, (x+w)*scale+addX, (y+h)*scale-1, paint);
		alpha = 255;		//リセット
	}

	public void fillRect(Rect rect){
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(Color.argb(alpha,color_R,color_G,color_B));
		canvas.drawRect(rect, paint);
		alpha = 255;		//リセット
	}

	public void fillRectF(RectF rect){
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(Color.argb(alpha,color_R,color_G,color_B));
		canvas.drawRect(rect, paint);
		alpha = 255;		//リセット
	}
	
	//矩形
	public void drawRect(float x, float y, float w, float h){
		paint.setStyle(Style.STROKE);
		// This stroke width of 2 stays on the Paint for later calls that do not set a width, such
		// as drawLine and drawRect(Rect).
		paint.setStrokeWidth(2);
		paint.setColor(Color.argb(alpha,color_R,color_G,color_B));
		canvas.drawRect(x*scale+addX+1, y*scale, (x+w)*scale+addX-1, (y+h)*scale-1, paint);
		alpha = 255;		//リセット
	}

	public void drawRect(Rect r){
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.argb(alpha,color_R,color_G,color_B));
		canvas.drawRect(r, paint);
		alpha = 255;		//リセット		
	}


	//扇塗りつぶし
	public void fillArc(float x, float y, float w, float h, float startAngle, float sweepAngle){
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(1);
		// A fixed alpha of 128 is used here, so setAlpha has no effect on arcs.
		paint.setColor(Color.argb(128,color_R,color_G,color_B));
		canvas.drawArc(new RectF(x*scale+addX, y*scale, (x+w)*scale+addX, (y+h)*scale), startAngle, sweepAngle, false, paint);

		alpha = 255;		//リセット
	}

	//テキストの表示
	public void drawString(String str,float x,float y){
		// Uses the current scale and addX.
		drawString(str, x, y, scale, addX);
	}

	public void drawString(String str,float x,float y, float scl, float add){
		// add is applied after scaling and is relative to the drawArea origin; Button passes 1 and
		// 0 because its coordinates are already in pixels.
		x = x * scl;
		y = y * scl;

		paint.setStyle(Style.FILL);
		paint.setColor(Color.argb(alpha, color_R, color_G, color_B));
		// Newlines are stripped because drawText renders a single line.
		str = str.replaceAll("\n", "");

		// y is the text baseline, so text is drawn above that point.
		canvas.drawText(str, drawArea.left + x + add, drawArea.top + y, paint);
		alpha = 255;		//リセット
	}
}
