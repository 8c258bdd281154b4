/*
 * Holds a gun's name, firing pattern, colour and shot settings, plus a 545-entry flag array that
 * SetSeisanFlag marks by index.
 */
package jp.co.welviro.capsulewar;

class GUN{
	int cp = 0;
	String nm;
	boolean seisan[] = new boolean[545];
	boolean isMan = false;
	int flag = 0; //独自発射パターン
	int color = 0; //頭上の丸の色
	int mp = 0; //あまねくタマ
	int mt = 0; //あまねく円形
	
	public GUN(){
		
	}
	
	public GUN(String nm,int flag,int color,int mp,int mt){
		this.nm = nm;
		this.flag = flag;
		this.color = color;
		this.mp = mp;
		this.mt = mt;
	}
	
	public void SetSeisanFlag(int n){
		seisan[n] = true;
	}
	
}
