package com.ralvetro.keylib;

import android.view.MotionEvent;

class	KyTouchParam {
	public	final static int	TOUCH_UP = 1;
	public	final static int	TOUCH_DOWN = 2;
	public	final static int	TOUCH_MOVE = 4;
	
	public int m_Event;
	public float m_X;
	public float m_Y;
	
	public	void	Clear(){
		m_Event = TOUCH_UP;
		m_X = 0.0f;
		m_Y = 0.0f;
	}
	
	public	void	Set(int _event, float _x, float _y){
		// MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE are mapped to the bit flags 2, 1 and
		// 4. Any other code keeps the previous m_Event but still updates the position.
		if(_event==MotionEvent.ACTION_UP){			//タッチUP
			m_Event = TOUCH_UP;
		}
		if(_event==MotionEvent.ACTION_DOWN){			//タッチDOWN
			m_Event = TOUCH_DOWN;
		}
		if(_event==MotionEvent.ACTION_MOVE){			//タッチMOVE
			m_Event = TOUCH_MOVE;
		}
		m_X = _x;
		m_Y = _y;
	}
	
	public	void	Set(KyTouchParam _touch){
		m_Event = _touch.m_Event;
		m_X = _touch.m_X;
		m_Y = _touch.m_Y;
	}
	
	public	boolean	Check(int _event, float[] _point){
		// _event may be an OR of several flags, for example TOUCH_DOWN|TOUCH_MOVE = 6. The test
		// passes if the current event shares any bit with it.
		if((m_Event&_event)==0)return false;
		return Check(_point);
	}
	
	public	boolean	Check(float[] _point){
		// An array of length 3 is a circle (centre and radius), inclusive of its rim. Length 4 is
		// an inclusive corner rectangle. Longer arrays are triangles and must hold at least 6
		// values.
		if(_point.length==3){			//円：中心からの距離が半径以内
			float dx = m_X-_point[0], dy = m_Y-_point[1];
			return dx*dx+dy*dy <= _point[2]*_point[2];
		}
		if(_point.length<=4){
			if(_point[0]<=m_X && m_X<=_point[2] && _point[1]<=m_Y && m_Y<=_point[3]){
				return true;
			}else{
				return false;
			}
		}else{
			//三角形：各辺について頂点と同じ側にあるか
			if(0.0f==(_point[4]*(_point[1]-_point[3])+_point[5]*(_point[2]-_point[0])+_point[0]*_point[3]-_point[2]*_point[1])){
				return false;
			}
			// For each edge, the touch point must lie on the same side as the opposite vertex, or
			// on the edge itself (product >= 0). A negative product means it lies outside.
			if(0.0f>((_point[4]*(_point[1]-_point[3])+_point[5]*(_point[2]-_point[0])+_point[0]*_point[3]-_point[2]*_point[1])*(m_X*(_point[1]-_point[3])+m_Y*(_point[2]-_point[0])+_point[0]*_point[3]-_point[2]*_point[1]))){
				return false;
			}
			if(0.0f>((_point[0]*(_point[3]-_point[5])+_point[1]*(_point[4]-_point[2])+_point[2]*_point[5]-_point[4]*_point[3])*(m_X*(_point[3]-_point[5])+m_Y*(_point[4]-_point[2])+_point[2]*_point[5]-_point[4]*_point[3]))){
				return false;
			}
			if(0.0f>((_point[2]*(_point[5]-_point[1])+_point[3]*(_point[0]-_point[4])+_point[4]*_point[1]-_point[0]*_point[5])*(m_X*(_point[5]-_point[1])+m_Y*(_point[0]-_point[4])+_point[4]*_point[1]-_point[0]*_point[5]))){
				return false;
			}
			return true;
		}
	}
}
