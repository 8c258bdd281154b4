/*
 * A rectangular on-screen button that tracks press state for two touch slots, hit-tests points
 * against its rectangle, and draws a background image, a label, an optional icon and a status
 * label through Graphics. Callers pass each touch position to UpdtPressStatus, then read isUpdate,
 * which returns the one-frame flag and clears it. isHide turns off both hit testing and drawing.
 * The status label is set directly or derived from a WEAPON's flags.
 */
package jp.co.welviro.capsulewar;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Button {
   	Rect	rect;
   	int		id = 0;
   	Bitmap	img = null;
   	Bitmap	icon = null;
   	/**
   	 * Index 0 and 1 are separate touch slots, so every slot argument named no must be 0 or 1.
   	 */
   	boolean	isPress[] = new boolean[2];	//長押し用
   	boolean	isUpdate[] = new boolean[2];	//１フレームのみ
   	String 	word = null;
   	private String 	word2 = "";
	boolean	isHide = false;
   	
   	public Button(float x, float y, float w, float h, float scl){
   		// Each edge is multiplied by scl and then truncated to int; e.g. (10, 20, 30, 40) at scale
   		// 2 gives left 20, top 40, right 80, bottom 120.
   		this.rect = new Rect((int)(x*scl), (int)(y*scl), (int)((x+w)*scl), (int)((y+h)*scl));
   	}
   	
   	public Button(int id, Bitmap bm, Rect rect){
   		this.id = id;
   		this.img = bm;
   		this.rect = rect;
   	}

   	public void setWord2(String s) {
   		word2 = s;
   	}

   	public void setWord2(WEAPON w) {
   		// The first matching check wins, in the order tame, Conti, Grapple, ntf, then the two name
   		// substrings; with no match the label is cleared.
   		if (w.tame) {
   			word2 = "溜め";
   		} else if (w.Conti) {
   			word2 = "連射";
   		} else if (w.Grapple) {
   			word2 = " ∞ ";
   		} else if (w.ntf) {
   			word2 = "ＢＴ";
   		} else if (w.name.indexOf("有線") >= 0) {
   			word2 = "特殊";
   		} else if (w.name.indexOf("(1)") >= 0) {
   			word2 = "１回";
   		} else {
   			word2= "";
   		}
   	}

   	public void resetStatus() {
   		isPress[0] = false;
   		isPress[1] = false;
   		isUpdate[0] = false;
   		isUpdate[1] = false;
   	}
   	
   	public void rectChenge(int ll, int t, int r, int b){
   		// Edits the existing Rect in place, so any other holder of the Rect passed to the second
   		// constructor sees the change.
   		rect.left = ll;
   		rect.top = t;
   		rect.right = r;
   		rect.bottom = b;
   	}
   	
   	public void rectChenge(Rect r){
   		rect.left = r.left;
   		rect.top = r.top;
   		rect.right = r.right;
   		rect.bottom = r.bottom;
   	}

   	/**
   	 * マルチのため２セット
   	 */
   	//プレス状態を更新
	public void UpdtPressStatus(int x, int y, int no){
		//押しっぱなしに対応
		if(isPress[no]){
			// Still inside while held: the press continues and no event fires.
			if(interSect(x,y)){
				isPress[no] = true;
				isUpdate[no] = false;
			}else{
				// Sliding off while held ends the press and raises the one-frame flag.
				isPress[no] = false;
				isUpdate[no] = true;
			}
		//押した瞬間に対応	
		}else{
			// A new touch inside starts the press and raises the one-frame flag once.
			if(interSect(x,y)){
				isPress[no] = true;
				isUpdate[no] = true;
			}else{
				isPress[no] = false;
				isUpdate[no] = false;
			}
		}
	}
   	
   	//更新フラグを取得してリセット
   	public boolean isUpdate(int no){
   		boolean ret;
   		// The flag is cleared on every call, so a second call in the same frame returns false.
   		if(isUpdate[no]){
   			isUpdate[no] = false;
   			ret = true;
   		}else{
   			isUpdate[no] = false;
   			ret = false;
   		}
   		return ret;
   	}
   	
   	//境界内か否か
   	public boolean interSect(int x, int y){
   		if(isHide) return false;
   		// The comparisons are strict, so a point exactly on any edge counts as outside.
   		if (rect.left<x && x<rect.right && rect.top<y && y<rect.bottom) { return true;}
   		return false;   	
   	}
   	
   	public void draw(Graphics g){
   		if(isHide) return;	
   		
   		//背景のみ表示
   		if(img!=null && word!=null && word.length()>0)	g.drawButtonImage(img, rect.left, rect.top, rect.right-rect.left, rect.bottom - rect.top, 0, 0, img.getWidth(), img.getHeight());
   		
   		//文字表示
   		if(word!=null){
	   		//黒
	   		g.setColor(Graphics.BLACK);
	   		// A button wider than three times its height gets its text 12 scaled units from the
	   		// left; e.g. 300x80 qualifies because 300 > 240.
	   		if (rect.right-rect.left > (rect.bottom - rect.top)*3){			//縦３倍以上の場合は横倍表示
	   			g.drawString(word, rect.left+(12*g.scale), (rect.top + rect.bottom +(12*g.scale))/2, 1, 0);
	   		}else{
	   			float len = word.length();
	   			if(icon==null){
	   				// Centering assumes each character is 12*scale wide, so half the text width is
	   				// 6*len*scale.
	   				g.drawString(word, rect.left+(rect.right-rect.left)/2-(6*len*g.scale), (rect.top+rect.bottom +(15*g.scale))/2, 1, 0);
	   			}else{
	   				if(rect.width() < rect.height()){	//縦長ならアイコン、下
	   					// Tall button: a square icon whose side is the width minus 6 scaled units,
	   					// centred vertically, with the label near the bottom and word2 near the
	   					// top. A full-width space as the label widens the margins and drops the
	   					// bottom offset.
	   					float s = (rect.right-rect.left)-(6*g.scale);
	   					float subX = 3*g.scale, subY = 8*g.scale;
						if (word.equals("　")) {
							subX = 7*g.scale;
							subY = 0;
							s = (rect.right-rect.left)-(12*g.scale);
						}
	   					float x = rect.left + subX, y = (rect.top + rect.bottom - s)/2;
						float ww=icon.getWidth(), hh=icon.getHeight();
						
						g.drawButtonImage(icon, x, y, s, s, 0, 0, ww, hh);				

	   					g.drawString(word, rect.left+(rect.right-rect.left)/2-(6*len*g.scale), rect.bottom-subY, 1, 0);	//カテゴリ
	   					g.drawString(word2, rect.left+(rect.right-rect.left)/2-(6*word2.length()*g.scale), rect.top-subY+(26*g.scale), 1, 0);	//ステータス
	   				}else{	//横長はアイコン、右
	   					// Wide button: the icon side is the height minus 24 scaled units, centred
	   					// horizontally 6 units below the top, with the label along the bottom;
	   					// word2 is not drawn here.
	   					float s = (rect.bottom-rect.top)-(24*g.scale);
	   					float subY = 6*g.scale;
	   					if(word.equals("　")){
	   						subY = 0;
	   						s = (rect.bottom-rect.top)-(12*g.scale);
	   					}
	   					float x = (rect.left + rect.right - s)/2, y = rect.top + (6*g.scale);
						float ww=icon.getWidth(), hh=icon.getHeight();
						g.drawButtonImage(icon, x, y, s, s, 0, 0, ww, hh);				

	   					g.drawString(word, rect.left+(rect.right-rect.left)/2-(6*len*g.scale), rect.bottom-subY, 1, 0);
	   				}
	   			}
	   		}
   		}   		
   	}
   	
}
