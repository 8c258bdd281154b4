package com.ralvetro.keylib;

class	KyTouchArea {
	public static final int TOUCH_AREA_SQUARE = 0;
	public static final int TOUCH_AREA_TRIANGLE = 1;
	public static final int TOUCH_AREA_CIRCLE = 2;

	public int m_ID = 0;
	public int m_Type = TOUCH_AREA_SQUARE;
	public float[] m_Point = null;

	public KyTouchArea(){
	}
	
	/**
	 * A square is stored as corners {x0, y0, x0+x1, y0+y1}, so x1 and y1 are width and height. A
	 * triangle stores all three vertices, and a circle its centre and radius x1. For example
	 * (10, 20, 30, 40) becomes {10, 20, 40, 60}.
	 */
	public void SetInfo(int _id, int _type, float _x0, float _y0, float _x1, float _y1, float _x2, float _y2){
		m_ID = _id;
		m_Type = _type;
		
		if(_type==TOUCH_AREA_SQUARE){
			m_Point = new float[4];
			m_Point[0] = _x0;
			m_Point[1] = _y0;
			m_Point[2] = _x0+_x1;
			m_Point[3] = _y0+_y1;
			return;
		}
		if(_type==TOUCH_AREA_TRIANGLE){
			m_Point = new float[6];
			m_Point[0] = _x0;
			m_Point[1] = _y0;
			m_Point[2] = _x1;
			m_Point[3] = _y1;
			m_Point[4] = _x2;
			m_Point[5] = _y2;
			return;
		}
		// A circle stores its centre (x0, y0) and its radius x1.
		if(_type==TOUCH_AREA_CIRCLE){
			m_Point = new float[3];
			m_Point[0] = _x0;
			m_Point[1] = _y0;
			m_Point[2] = _x1;
			return;
		}
	}
}
