/*
 * Holds one shot's target point, damage and bn, plus a countdown flag and the travel direction
 * recorded by set; isShot tests whether the current position has reached the target.
 */
package jp.co.welviro.capsulewar;

class FNLTarget{

	int flg = 0;
	int targetX = 0;
	int targetY = 0;
	int dmg = 0;
	int bn = 0;
	boolean vectorX = false;
	boolean vectorY = false;
	
	public FNLTarget(){
		
	}
	
	public Rectangle GetRect(int x,int y){
		return new Rectangle(x, y, 16, 16);
	}
	
	public int baku(){
		flg--;
		// Once flg is negative, the results cycle; starting from 0, calls return 1, 2, 0, 1 and so
		// on.
		return ( flg * -1 ) % 3;
	}
	
	public void set(int x, int y, int d, int bn, int nowX, int nowY){
		targetX = x;
		targetY = y;
		dmg = d;
		this.bn = bn;
		
		// Restarts the countdown at 1 if it had gone negative, otherwise at 2.
		if(flg < 0) flg = 1;
		else flg = 2;
		
		if(x > nowX) vectorX = true;
		else vectorX = false;
		
		if(y > nowY) vectorY = true;
		else vectorY = false;
	}
	
	public boolean isShot(int nowX, int nowY, boolean isFunnel){
		
		if(isFunnel){
			boolean flgX = false,
			        flgY = false;
			// Funnel shots hit within 9 units on both axes; other shots check x only, firing once
			// nowX passes targetX in the recorded direction.
			if(Math.abs(targetY - nowY) < 10) flgY = true;
			if(Math.abs(targetX - nowX) < 10) flgX = true;
			if(flgX && flgY) return true;
		}else{
			boolean flgX = false;
			if(vectorX){
				if(nowX >= targetX) flgX = true;
			}else{
				if(targetX >= nowX) flgX = true;
			}
			if(flgX) return true;
		}
		
		
		return false;
		
				
		
	}
	
	
}
