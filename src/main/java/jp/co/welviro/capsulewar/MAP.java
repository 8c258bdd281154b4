/*
 * Holds the board state: a 43-by-2 grid of HEX entries, a fixed array of UNIT slots split into
 * 200-slot blocks per side, a terrain table of booleans, and two horizontal scroll offsets. The
 * constructor allocates the arrays, fills Unit slots 0 to 2800 and calls SetHex, so both Hex and
 * Unit lookups depend on it having run first. Most methods are linear scans of Unit, over either
 * slots 1 to 2800 or one side's block from START and END, filtering on fields such as ws, hp, mp,
 * mt, sk, ssf and ms. Several take a LIST array indexed by a unit's ms to read its ty, hp or cp.
 * The "next" searches wrap around from just after the given slot and return that slot unchanged
 * when nothing else matches.
 */
package jp.co.welviro.capsulewar;

class MAP {

    /**
     * Size of the first Hex and f dimension, so valid positions are 0 to 42; most scans over
     * positions start at 1 and leave position 0 out.
     */
    public static final int MAX_MAP_POS_NUM = 43;
    /**
     * Highest Unit slot the scans reach, used inclusively, so a full scan covers slots 1 to 2800
     * (GetWsNext_E2 also includes slot 0).
     */
    public final int MAX_UNIT_NUM = 2800;      //部隊数の上限値

    /**
     * Block width START and END use to give each sk value its own run of Unit slots, for example
     * sk 3 owns slots 401 to 600.
     */
    public final int GUN_UNIT_NUM   = 200;     //所属ごとの部隊数の上限値

    /**
     * Indexed as tekio[gn][type], with 13 rows for gn 0 to 12 and 30 columns for type 0 to 29; any
     * index outside these ranges throws.
     */
    boolean[][] tekio ;     /*	地形適応テーブル	*/

    /**
     * Selects which offset mapX and mapAddX use: 0 picks mapS_X, and any other value picks mapE_X.
     */
    int    mapType;       /*	画面表示設定	*/
    /**
     * Offset used while mapType is 0; mapAddX keeps it between cl_x - 480 and 0.
     */
    int    mapS_X;        /*	画面表示位置	*/
    /**
     * Offset used while mapType is nonzero; mapX(int) and mapAddX wrap it back by 480 when it
     * leaves 0 to 480.
     */
    int    mapE_X;        /*	画面表示位置	*/

    int kjn;

    //*******************************************
    //*	Unit変数
    //*******************************************
    UNIT[] Unit;
    /**
     * Given the same length as Unit in the constructor, but none of its slots is filled here.
     */
    UNIT[] bUnit;

    //*******************************************
    //*	Hex変数
    //*******************************************
    HEX[][] Hex;

    //*******************************************
    //*	f() 移動力マップ
    //*******************************************
    int[][] f;

    public MAP() {
        //	[地形(gn)][移動タイプ(ty)]
        tekio = new boolean[][] {
            {true, true, false, false, true,    true, true, true, true, true,    false, false, true, true, true,    true, true, true, true, true,    true, false, true, true, true,    true, true, false, true, true},
            {true, true, false, false, true,    true, true, true, true, true,    false, false, true, true, true,    true, true, true, true, true,    true, false, true, true, true,    true, true, false, true, true},
            {true, true, false, false, true,    true, true, false, true, true,   false, false, true, true, true,    true, true, true, true, false,   true, false, true, true, true,    false, true, false, true, true},
            {true, true, true, false, true,     false, false, true, false, true, true, false, true, false, true,    true, true, true, true, true,    true, false, false, true, true,   true, true, false, false, true},
            {true, true, false, false, true,    true, true, true, true, true,    false, false, true, true, true,    true, true, true, true, true,    true, false, true, true, true,    true, true, false, true, true},
            {true, true, false, false, true,    true, true, false, true, true,   false, false, true, true, true,    true, true, true, true, false,   true, false, true, true, true,    false, true, false, true, true},
            {true, false, false, true, true,    true, false, false, false, true, false, true, false, false, true,   false, false, true, false, false, true, true, false, true, false,   false, true, true, false, true},
            {true, false, false, true, true,    true, false, false, false, true, false, true, false, false, true,   false, false, true, false, false, true, true, false, true, false,   false, true, true, false, true},
            {true, false, false, true, true,    true, false, false, false, true, false, true, false, false, true,   false, false, true, false, false, true, true, false, true, false,   false, true, true, false, true},
            {true, false, false, true, true,    true, false, false, false, true, false, true, false, false, true,   false, false, true, false, false, true, true, false, true, false,   false, true, true, false, true},
            {true, false, false, true, true,    true, false, false, false, true, false, true, false, false, true,   false, false, true, false, false, true, true, false, true, false,   false, true, true, false, true},
            {true, false, false, true, true,    true, false, false, false, true, false, true, false, false, true,   false, false, true, false, false, true, true, false, true, false,   false, true, true, false, true},
            {true, true, true, true, true,      true, true, true, true, true,    true, true, true, true, true,      true, true, true, true, true,    true, true, true, true, true,      true, true, true, true, true}
        };

        // Starting at 0 means mapX reads mapS_X until mapType is changed.
        mapType = 0;
        kjn = 0;
        // Both arrays hold 2808 slots, more than the 2801 that the fill loop below creates.
        Unit = new UNIT[2808];
        bUnit = new UNIT[2808];
        // Hex needs its outer and inner arrays allocated here before SetHex writes into them.
        Hex = new HEX[MAX_MAP_POS_NUM][2];
        // f has the same shape as Hex, and FXY reads it per position and column; it starts with
        // all zeros.
        f = new int[MAX_MAP_POS_NUM][2];
        mapS_X = 0;
        mapE_X = 0;
        kjn = 0;
        // Fills slots 0 to 2800 inclusive, so every slot the scans below read holds an object
        // instead of null.
        for (int i = 0; i <= MAX_UNIT_NUM; i++) {
            Unit[i] = new UNIT();
        }
        // Builds the hex grid at construction; the argument passed here is not read inside SetHex.
        SetHex(false);
    }

    /** 特殊適応値を返す *************************************************************************************
	 特殊適応値を返す
	 Usage ：tekio_sp(mno, tm);
	 *///************************************************************************************************
    public int tekio_sp(int mno, int tm) {
        // The table is rebuilt on every call and read as SP_TEKIO[mno][tm], with 13 rows and 30
        // columns, so mno must be 0 to 12 and tm 0 to 29.
        int[][] SP_TEKIO = new int[][] {
            {0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,   0,0,0,0,0},
            {0,0,0,0,0,    0,0,0,0,1, 0,0,0,0,0,    0,0,0,0,0, 1,0,0,0,0,   0,1,0,0,0},
            {1,0,0,0,1,    1,0,0,0,1, 0,0,0,1,1,    0,0,1,0,0, 1,0,0,1,0,   0,1,0,0,1},
            {0,0,0,0,2,    0,0,0,0,0, 0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,   0,0,0,0,0},
            {1,0,0,0,1,    1,0,1,1,0, 0,0,0,1,1,    0,1,1,0,1, 0,0,1,1,0,   1,0,0,1,1},
            {2,1,0,0,3,    3,2,0,2,1, 0,0,1,0,1,    1,2,3,2,0, 1,0,2,3,2,   0,1,0,2,3},
            {0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,   0,0,0,0,0},
            {1,0,0,0,1,    1,0,0,0,1, 0,0,0,0,1,    0,0,1,0,0, 1,0,0,1,0,   0,1,0,0,1},
            {0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,   0,0,0,0,0},
            {1,0,0,0,1,    1,0,0,0,0, 0,0,0,0,1,    0,0,1,0,0, 0,0,0,1,0,   0,0,0,0,1},
            {0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,   0,0,0,0,0},
            {1,0,0,0,1,    1,0,0,0,1, 0,0,0,0,1,    0,0,1,0,0, 1,0,0,1,0,   0,1,0,0,1},
            {0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,    0,0,0,0,0, 0,0,0,0,0,   0,0,0,0,0}
        };

        // For example, tekio_sp(5, 4) reads row 5 at column 4 and returns 3; an index out of range
        // throws ArrayIndexOutOfBoundsException.
        return SP_TEKIO[mno][tm];
    }

    /** HEX設定 *************************************************************************************
	 HEX設定
	 Usage ：SetHex(boolean os);
	 *///************************************************************************************************
    public void SetHex(boolean os) {
        //*****************************
        //*	上
        //*****************************
        for (int mt = 0; mt < 2; mt++) {
            // Goes through all 43 positions in both columns, including entries that the explicit
            // assignments below never set.
            for (int mp = 0; mp < MAX_MAP_POS_NUM; mp++) {
                Hex[mp][mt] = null;
                // Each cell first gets a default HEX, so Hex[36..42][0] and Hex[0][1], which are
                // not assigned below, are never null.
                Hex[mp][mt] = new HEX();
            }
        }
        // Column 0 (labelled 上) gets explicit entries for positions 0 to 35; each entry replaces
        // the default object made above.
        Hex[0][0] = new HEX(0 ,6 ,0,"なし" ,0 ,0 ,0 ,0 ,0 ,0 ,0,0,0,0     ,0,false,false );
        Hex[1][0] = new HEX(10,11,1,"アクシズ" ,6 ,2 ,0 ,0 ,0 ,0 ,0,23,1,77    ,57,false,false  );
        Hex[2][0] = new HEX(10,6 ,0,"宇宙空間1" ,1 ,3 ,6 ,10,0 ,0 ,0,29,59,21   ,21,false,true );
        Hex[3][0] = new HEX(6 ,11,1,"\uff71\uff65\uff8a\uff9e\uff75\uff71\uff65\uff78\uff70" ,2 ,4 ,7 ,8 ,10,0 ,0,47,76,44   ,48,false,true );
        Hex[4][0] = new HEX(6 ,7 ,0,"\u6697\u7901\u7a7a\u57df" ,3 ,5 ,0 ,0 ,0 ,0 ,0,20,104,21  ,21,false,true );
        Hex[5][0] = new HEX(11,9 ,1,"サイド３" ,4 ,9 ,0 ,0 ,0 ,0 ,0,16,131,75  ,57,false,false );
        Hex[6][0] = new HEX(10,6 ,0,"宇宙空間2" ,1 ,2 ,13,0 ,0 ,0 ,0,101,8,21  ,21,false,true );
        Hex[7][0] = new HEX(6 ,6 ,0,"宇宙空間3" ,3 ,15,0 ,0 ,0 ,0 ,0,129,100,21,21,false,true );
        Hex[8][0] = new HEX(6 ,6 ,0,"宇宙空間4" ,3 ,11,0 ,0 ,0 ,0 ,0,101,123,21,21,false,true );
        Hex[9][0] = new HEX(11,6 ,0,"宇宙空間5" ,5 ,11,0 ,0 ,0 ,0 ,0,97,163,21 ,21,false,true );
        Hex[10][0]= new HEX(12,9 ,1,"サイド１" ,3 ,13,35,0 ,2 ,0 ,0,102,39,41  ,38,false,false  );
        Hex[11][0]= new HEX(2 ,8 ,1,"グラナダ" ,9 ,12,8 ,0 ,0 ,0 ,0,129,136,25 ,52,false,false  );
        Hex[12][0]= new HEX(2 ,8 ,0,"\uff8c\uff6b\uff9d\uff65\uff8c\uff9e\uff97\uff73\uff9d" ,11,17,0 ,0 ,0 ,0 ,0,155,136,26,52,false,false  );
        Hex[13][0]= new HEX(8 ,11,1,"ソロモン" ,6 ,10,18,0 ,0 ,0 ,0,155,9,55  ,45,false,false );
        Hex[14][0]= new HEX(13,7 ,0,"\u6697\u7901\u7a7a\u57df" ,15,18,20,35,0 ,0 ,0,209,67,21,21,false,true );
        Hex[15][0]= new HEX(13,9 ,1,"サイド５" ,7 ,14,16,21,27,0 ,0,200,106,52,40,false,false  );
        Hex[16][0]= new HEX(13,6 ,0,"宇宙空間6" ,15,19,0 ,0 ,0 ,0 ,0,223,151,21,21,false,true );
        Hex[17][0]= new HEX(14,6 ,0,"宇宙空間7" ,12,19,0 ,0 ,0 ,0 ,0,193,157,21,21,false,true );
        Hex[18][0]= new HEX(13,9 ,1,"サイド４" ,13,22,28,14,35,0 ,0,235,12,44  ,38,false,true );
        Hex[19][0]= new HEX(14,9 ,1,"サイド２" ,16,17,27,29,0 ,0 ,0,246,150,52,40,false,true   );
        Hex[20][0]= new HEX(7 ,10,0,"P-\uff75\uff83\uff9e\uff6f\uff7b" ,14,21,22,23,0 ,0 ,13,261,56,27   ,31,false,false    );
        Hex[21][0]= new HEX(4 ,10,0,"P-\uff71\uff8c\uff98\uff76" ,15,20,23,24,0 ,0 ,10,261,90,29  ,32,false,false   );
        Hex[22][0]= new HEX(2 ,10,0,"P-\uff8d\uff9f\uff77\uff9d" ,18,20,23,25,0 ,0 ,24,282,49,37   ,22,false,true    );
        Hex[23][0]= new HEX(2 ,10,0,"P-\uff72\uff9d\uff84\uff9e" ,20,21,22,24,25,26,18,284,74,33,28,false,true );
        Hex[24][0]= new HEX(1 ,10,0,"P-ｵｰｽﾄﾗﾘｱ" ,21,23,26,27,0 ,0 ,27,283,105,35 ,23,false,true );
        Hex[25][0]= new HEX(8 ,10,0,"P-\uff71\uff92\uff98\uff76" ,22,23,26,30,0 ,0 ,37,313,56,27,31,false,false     );
        Hex[26][0]= new HEX(1 ,10,0,"P-\uff7c\uff9e\uff6c\uff8c\uff9e\uff9b\uff70" ,23,24,25,31,0 ,0 ,41,311,90,29,32,false,false  );
        Hex[27][0]= new HEX(14,6 ,0,"宇宙空間8" ,15,19,24,32,0 ,0 ,0,305,136,21,21,false,true );
        Hex[28][0]= new HEX(1 ,6 ,0,"宇宙空間9" ,18,30,0 ,0 ,0 ,0 ,0,325,21  ,21,21,false,true    );
        Hex[29][0]= new HEX(14,6 ,0,"宇宙空間A" ,19,32,0 ,0 ,0 ,0 ,0,324,167,21,21,false,true );
        Hex[30][0]= new HEX(1 ,11,1,"\u30eb\u30ca\u30fb\u30c4\u30fc" ,25,28,33,31,0 ,0 ,0,355,33,52 ,43,false,false  );
        Hex[31][0]= new HEX(1 ,6 ,0,"宇宙空間B" ,26,30,32,34,0 ,0 ,0,369,91,21,21,false,true );
        Hex[32][0]= new HEX(14,9 ,1,"サイド６" ,27,29,31,0 ,0 ,0 ,0,349,118,52 ,52,false,false   );
        Hex[33][0]= new HEX(1 ,9 ,0,"サイド７" ,30,0 ,0 ,0 ,0 ,0 ,0,422,9,45    ,40,false,false  );
        Hex[34][0]= new HEX(5 ,9 ,1,"グリプス２" ,31,0 ,0 ,0 ,0 ,0 ,0,416,61,58   ,62,false,false );
        Hex[35][0]= new HEX(9 ,7 ,1,"茨の園" ,10,14,15,0 ,0 ,0 ,0,154,71,48 ,48 ,false,true     );

        //*****************************
        //*	下
        //*****************************
        Hex[1][1] = new HEX(8 ,4 ,0,"\uff78\uff9e\uff98\uff70\uff9d\uff97\uff9d\uff84\uff9e" ,2 ,36,0 ,0 ,0 ,0 ,0,89,4,77    ,30,true,false );
        // Column 1 (labelled 下) gets explicit entries for positions 1 to 42, leaving position 0 of
        // that column at its default.
        Hex[2][1] = new HEX(8 ,3 ,0,"大西洋-1" ,1 ,3 ,4 ,5 ,6 ,39,0,112,59,30  ,30,false,true );
        Hex[3][1] = new HEX(1 ,3 ,0,"大西洋-2" ,2 ,11,41,42,0 ,0 ,0,150,111,30,30,false,true );
        Hex[4][1] = new HEX(3 ,1 ,1,"\uff8d\uff9e\uff99\uff8c\uff67\uff7d\uff84" ,2 ,5 ,7 ,8 ,0 ,0 ,20,164,25,25 ,25,false,false );
        Hex[5][1] = new HEX(3 ,0 ,0,"\uff96\uff70\uff9b\uff6f\uff8a\uff9f-1" ,2 ,4 ,6 ,8 ,9 ,0 ,0,174,46,20 ,19,false,false );
        Hex[6][1] = new HEX(4 ,5 ,0,"\uff71\uff8c\uff98\uff76-1" ,2 ,5 ,10,11,0 ,0 ,0,164,64,41   ,42,false,false  );
        Hex[7][1] = new HEX(7 ,4 ,0,"\uff96\uff70\uff9b\uff6f\uff8a\uff9f-2" ,4 ,8 ,12,0 ,0 ,0 ,0,193,7,33   ,33,true,false );
        Hex[8][1] = new HEX(7 ,0 ,0,"\uff96\uff70\uff9b\uff6f\uff8a\uff9f-3" ,4 ,5 ,7 ,9 ,12,13,0,191,35,31 ,14,true,false );
        Hex[9][1] = new HEX(7 ,2 ,0,"\uff96\uff70\uff9b\uff6f\uff8a\uff9f-4" ,5 ,8 ,13,0 ,0 ,0 ,0,195,50,29 ,14,true,false );
        Hex[10][1]= new HEX(4 ,5 ,0,"\uff71\uff8c\uff98\uff76-2" ,6 ,11,14,15,0 ,0 ,0,201,69,53    ,37,true,false  );
        Hex[11][1]= new HEX(4 ,5 ,0,"\uff71\uff8c\uff98\uff76-3" ,3 ,6 ,10,15,16,0 ,0,199,107,41,49,true,false );
        Hex[12][1]= new HEX(7 ,4 ,0,"ﾛｼｱ-1" ,7 ,8 ,13,17,20,0 ,0,223,7,60    ,49,true,false   );
        Hex[13][1]= new HEX(7 ,1 ,1,"\uff75\uff83\uff9e\uff6f\uff7b" ,8 ,9 ,12,14,0 ,0 ,20,216,45,27 ,14,true,false   );
        Hex[14][1]= new HEX(7 ,5 ,0,"\uff71\uff97\uff8b\uff9e\uff71" ,9 ,10,12,13,17,18,0,222,57,48   ,38,true,false );
        Hex[15][1]= new HEX(4 ,2 ,1,"\uff77\uff98\uff8f\uff9d\uff7c\uff9e\uff6c\uff9b" ,10,11,16,0 ,0 ,0 ,21,225,103,26,18,false,false );
        Hex[16][1]= new HEX(4 ,3 ,0,"\uff72\uff9d\uff84\uff9e\u6d0b" ,11,15,19,27,0 ,0 ,0,243,112,54,54,false,false );
        Hex[17][1]= new HEX(7 ,4 ,0,"\uff76\uff7b\uff9e\uff8c\uff7d\uff80\uff9d" ,12,14,18,20,21,0 ,0,255,41,41 ,25,true,false );
        Hex[18][1]= new HEX(4 ,2 ,0,"\uff72\uff9d\uff84\uff9e" ,14,17,19,21,22,0 ,0,268,66,37 ,20,true,false );
        Hex[19][1]= new HEX(4 ,1 ,1,"ﾏﾄﾞﾗｽ" ,16,18,0 ,0 ,0 ,0 ,23,283,82,16  ,22,false,false );
        Hex[20][1]= new HEX(2 ,4 ,0,"ﾛｼｱ-2" ,12,17,21,23,0 ,0 ,0,279,6,58     ,47,true,false );
        Hex[21][1]= new HEX(2 ,2 ,0,"中国" ,17,18,20,22,23,24,0,290,44,59     ,40,true,false );
        Hex[22][1]= new HEX(2 ,2 ,0,"\uff72\uff9d\uff84\uff9e\uff7c\uff85" ,18,21,26,0 ,0 ,0 ,0,306,73,28    ,37,true,false );
        Hex[23][1]= new HEX(2 ,0 ,0,"ﾛｼｱ-3" ,20,21,24,25,30,0 ,0,332,14,57    ,43,true,false );
        Hex[24][1]= new HEX(2 ,1 ,1,"\uff8d\uff9f\uff77\uff9d" ,21,23,25,0 ,0 ,0 ,22,327,43,35 ,25,true,false );
        Hex[25][1]= new HEX(2 ,0 ,0,"ﾆﾎﾝ" ,23,24,26,31,0 ,0 ,0,359,53,39    ,38,false,false );
        Hex[26][1]= new HEX(1 ,4 ,0,"\uff72\uff9d\uff84\uff9e\uff88\uff7c\uff71" ,22,25,28,31,0 ,0 ,0,313,87,76   ,38,true,false );
        Hex[27][1]= new HEX(1 ,5 ,0,"\uff75\uff70\uff7d\uff84\uff97\uff98\uff71-1" ,16,28,29,0 ,0 ,0 ,0,338,129,30,28,true,false );
        Hex[28][1]= new HEX(1 ,2 ,0,"\uff75\uff70\uff7d\uff84\uff97\uff98\uff71-2" ,26,27,29,0 ,0 ,0 ,0,359,126,31,20,false,false );
        Hex[29][1]= new HEX(1 ,1 ,1,"\uff84\uff98\uff84\uff9d" ,27,28,32,0 ,0 ,0 ,24,369,147,21,21,false,true );
        Hex[30][1]= new HEX(2 ,2 ,0,"\uff76\uff91\uff81\uff6c\uff6f\uff76" ,23,33,0 ,0 ,0 ,0 ,0,382,19,57    ,27,false,false );
        Hex[31][1]= new HEX(1 ,3 ,1,"ﾊﾜｲ" ,25,26,32,35,0 ,0 ,22,427,64,41    ,41,false,true );
        Hex[32][1]= new HEX(1 ,3 ,0,"太平洋" ,29,31,42,0 ,0 ,0 ,0,401,119,63   ,63,false,true );
        Hex[33][1]= new HEX(8 ,4 ,0,"ｱﾗｽｶ" ,30,34,0 ,0 ,0 ,0 ,0,442,20,45     ,23,false,false );
        Hex[34][1]= new HEX(8 ,0 ,0,"ｶﾅﾀﾞ-1" ,33,35,36,37,0 ,0 ,0,1,9,56     ,40,false,false  );
        Hex[35][1]= new HEX(8 ,2 ,1,"ｷｬﾘﾌｫﾙﾆｱ" ,31,34,37,38,0 ,0 ,25,14,49,20,19,false,false );
        Hex[36][1]= new HEX(8 ,4 ,0,"ｶﾅﾀﾞ-2" ,1 ,34,37,39,0 ,0 ,0,45,4,71    ,51,true,false );
        Hex[37][1]= new HEX(8 ,0 ,0,"\uff71\uff92\uff98\uff76" ,34,35,36,38,39,0 ,0,35,49,43     ,26,true,false  );
        Hex[38][1]= new HEX(8 ,2 ,0,"ﾒｷｼｺ" ,35,37,40,0 ,0 ,0 ,0,28,65,70     ,37,true,false  );
        Hex[39][1]= new HEX(8 ,1 ,1,"\uff86\uff6d\uff70\uff94\uff70\uff78" ,2 ,36,37,0 ,0 ,0 ,25,70,56,21 ,22,false,false );
        Hex[40][1]= new HEX(1 ,2 ,0,"南米-1" ,38,41,42,0 ,0 ,0 ,0,78,95,40    ,40,false,false  );
        Hex[41][1]= new HEX(1 ,4 ,1,"\uff7c\uff9e\uff6c\uff8c\uff9e\uff9b\uff70" ,3 ,40,42,0 ,0 ,0 ,26,94,109  ,45,28,false,false );
        Hex[42][1]= new HEX(1 ,4 ,0,"南米-2" ,3 ,32,40,41,0 ,0 ,0,86,129,48 ,54,false,false  );
    }

    /** マップＸ座表を戻す ************************************************************************************
	 マップＸ座表を戻す
	 *///************************************************************************************************
    public int mapX() {
        // Returns whichever offset the current mapType selects, without changing either offset.
        return (mapType == 0) ? mapS_X : mapE_X;
    }

    /** マップＸ座表設定 ************************************************************************************
	 マップＸ座表設定
	 *///************************************************************************************************
    public void mapX(int n) {
        // mapS_X is stored as given, with no clamping, unlike the clamp that mapAddX applies.
        if (mapType == 0) mapS_X = n;
        else {
            mapE_X = n;
            // One wrap per call: -10 becomes 470 and 490 becomes 10. An input below -480 or above
            // 960 is left out of the 0 to 480 range, and 480 itself is kept.
            if (mapE_X <   0) mapE_X += 480;
            if (mapE_X > 480) mapE_X -= 480;
        }
    }

    /** マップＸ座表加算 ************************************************************************************
	 マップＸ座表加算		Usage：mapAddX(int n, int cl_x);
	 *///************************************************************************************************
    public void mapAddX(int n, int  cl_x) {
        // Scrolls by n. Offset 0 clamps to the range from cl_x - 480 up to 0, and any other offset
        // wraps around by 480.
        if (mapType == 0) {
            mapS_X += n;
            // Example: cl_x 320, mapS_X -150, n -20 gives -170, which is clamped up to -160. If
            // cl_x is above 480 the lower bound is positive, and the next line then forces the
            // result to 0.
            if (mapS_X < cl_x - 480) mapS_X = cl_x - 480;
            if (mapS_X > 0) mapS_X = 0;
        } else {
            // Same single wrap as in mapX(int): starting at 470 and adding 20 gives 490, which
            // becomes 10.
            mapE_X += n;
            if (mapE_X <   0) mapE_X += 480;
            if (mapE_X > 480) mapE_X -= 480;
        }
    }

    /** UNIT廃除 *****************************************************************************************
	 UNIT廃除  UnitHaijo(int    n);
	 引数  ：n					：対象となる部隊番号
	 *///************************************************************************************************
    public void UnitHaijo(int n) {
        // Puts a newly built UNIT into slot n in place of the old object, so any other reference
        // to the old UNIT keeps its old values.
        Unit[n] = new UNIT();
    }

    /** IsExistPilotKantai関数 ********************************************************************************
	 IsExistPilotKantai関数
	 Usage ：IsExistPilotKantai(int   s);
	 引数  ：s					：対象となる艦隊
	 *///************************************************************************************************
    public boolean IsExistPilotKantai(int s) {
        // Starts at slot 1, so slot 0 never counts. Returns true at the first unit whose ws equals
        // s and whose plt is positive.
        for (int i = 1; i <= MAX_UNIT_NUM; i++) {
            if (Unit[i].ws == s && Unit[i].plt > 0) return true;
        }
        return false;
    }

    /** UNIT退艦 *****************************************************************************************
	 UNIT退艦　		Taikan(int   wsNo);
	 引数  ：wsNo				：対象となる艦隊
	 *///************************************************************************************************
    public void Taikan(int wsNo) {
        // Resets ws to 0 on every unit in slots 1 to 2800 whose ws equals wsNo; with wsNo 0
        // nothing changes.
        for (int i = 1; i <= MAX_UNIT_NUM; i++) {
            if (Unit[i].ws == wsNo) Unit[i].ws = 0;
        }
    }

    /** マップA計算 ************************************************************************************
	 マップA計算  Usage ：AREA(int s);
	 引数  ：s					：所属
	 *///************************************************************************************************
    public int AREA(int s) {
        // Counts HEX entries at positions 1 to 42 in both columns whose sk equals s and whose
        // effective flag is set. Position 0 is left out of the count.
        int z = 0;
        for (int mt = 0; mt < 2; mt++) {
            for (int i = 1; i < MAX_MAP_POS_NUM; i++) {
                if (Hex[i][mt] != null && Hex[i][mt].sk == s && Hex[i][mt].effective == true)
                    z++;
            }
        }
        return z;
    }

    /** RMV ************************************************************************************************
	 RMV			  Usage ：RMV(int   s);
	 *///************************************************************************************************
    public void RMV(int s) {
        // Goes over only side s's block. Any nonzero mv drops by one per call, so a unit given mv
        // 1 by ME is back at 0 after one RMV.
        for (int i = START(s); i < END(s); i++) {
            if (Unit[i].mv != 0) Unit[i].mv--;
            // A ws value above MAX_UNIT_NUM is cleared to 0 here.
            if (Unit[i].ws > MAX_UNIT_NUM) Unit[i].ws = 0;
        }
    }

    /** ME *************************************************************************************************
	 ME    	Usage ：ME(int   n);
	 *///************************************************************************************************
    public void ME(int n) {
        // Sets mv to 1, and the next RMV call for the unit's side brings it back to 0.
        Unit[n].mv = 1;
    }

    /** UHS ************************************************************************************************
	 UHS			  Usage ：UHS(LIST[] Ls, int   s);
	 引数  ：s					：対象となる所属
	 *///************************************************************************************************
    public void UHS(LIST[] Ls, int s) {
        // Caps hp for each unit in side s's block. Ls must have an entry at every ms index found
        // there, slot value 0 included.
        for (int i = START(s); i < END(s); i++) {
            // Example: Ls[ms].hp 80 and Lv 3 give a cap of 110, so hp 125 is lowered to 110 and hp
            // 90 is left as it is.
            int most = Ls[Unit[i].ms].hp + Unit[i].Lv * 10;
            if (Unit[i].hp > most)
                Unit[i].hp = most;
        }
    }

    /** GetHP **********************************************************************************************
	 GetHP								：GHP(int   n);
	 RTN -----------  ＨＰ
	 引数  ：n					：ユニット番号
	 *///************************************************************************************************
    public int GHP(int n) {
        // Reads the field directly; n must be a filled slot from 0 to 2800, or the call fails.
        return Unit[n].hp;
    }

    /** UNIT退艦 ****************************************************************************************
	 UNIT退艦	Usage　　：TK(int   n);
	 引数  ：n			：ユニット番号
	 *///***********************************************************************************************
    public void TK(int n) {
        // Clears ws for a single unit; Taikan clears it for every unit that has a given ws.
        Unit[n].ws = 0;
    }

    /** 移動力最大のＨＥＸを返す ***********************************************************************************
	 移動力最大のＨＥＸを返す Usage ：FXY(int    bmp, bmt);
	 引数  ：bmp					：ＨＥＸ座表
	 bmt					：上空／地上
	 *///***********************************************************************************************
    public int FXY(int bmp, int bmt) {
        // Starts the result at bmp, so bmp is returned when no f value in column bmt at positions
        // 1 to 42 is positive.
        int zmp = bmp ;
        int z = 0;
        for (int mp = 1; mp < MAX_MAP_POS_NUM; mp++) {
            // The strict comparison keeps the first position with the largest value. For example,
            // values 0, 3, 5, 5 at positions 1 to 4 give 3.
            if (z < f[mp][bmt]) {
                z = f[mp][bmt];
                zmp = mp;
            }
        }
        return zmp;
    }

    /** UNUM ********************************************************************************************
	 UNUM	Usage　　：UNUM(int s);		//所属名より部隊数を数える
	 *///***********************************************************************************************
    public int UNUM(int s) {
        // Counts units in side s's block that have positive hp and a nonzero ms; ws and position
        // are not checked.
        int z = 0;
        for (int i = START(s); i < END(s); i++) {
            if (Unit[i].hp > 0 && Unit[i].ms > 0)
                z++;	//機体番号が決まっていて生存している部隊数を返す
        }
        return z;
    }

    /** 陣形をそろえる為のWSを見つける **************************************************************
	 陣形をそろえる為のWSを見つける				  GetWsNum(int mp,int mt,int sk)

	 RTN：mp,mt位置にいるsk部隊の移動可能部隊数
	 mp	：座表
	 mt	：上／下
	 sk	：所属
	 *///************************************************************************************************
    public int GetWsNum(int mp, int mt, int sk) {
        // Counts units in sk's block at position mp, mt with ws 0, positive hp and ssf 0. It does
        // not check ms or cp, both of which GetWsNext requires.
        int z = 0;
        for (int i = START(sk); i < END(sk); i++) {
            if (Unit[i].ws == 0 && Unit[i].hp > 0
                    && Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].sk == sk && Unit[i].ssf == 0)
                z++;
        }
        return z;
    }

    /** 陣形をそろえる為のWSを見つける **************************************************************
	 陣形をそろえる為のWSを見つける  GetWsNext(int mp, mt, sk, int now, LIST Ls[])
	 RTN  ：mp,mt位置にいるsk部隊の使用できる次のWS
	 mp	：座表
	 mt	：上／下
	 sk	：所属
	 now	：今の部隊
	 List[]	：リスト
	 *///************************************************************************************************
    public int GetWsNext(int mp, int mt, int sk, int now, LIST[] List) {
        // Wrap-around search: first looks from now + 1 to the end of sk's block, then from the
        // block start up to now. now itself is never tested.
        for (int i = now + 1; i < END(sk); i++) {
            if (Unit[i].ws == 0 && Unit[i].hp > 0
                    && Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].sk == sk && Unit[i].cp(List) != 0
                    && Unit[i].ms != 0 && Unit[i].ssf == 0)	{
                return i;
            }
        }
        // Example: block 201 to 400, now 390, and the only match at 205 gives 205, because the
        // first loop finds nothing from 391 to 400.
        for (int i = START(sk); i < now; i++) {
            if (Unit[i].ws == 0 && Unit[i].hp > 0
                    && Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].sk == sk && Unit[i].cp(List) != 0
                    && Unit[i].ms != 0 && Unit[i].ssf == 0)	{
                return i;
            }
        }
        // Returning now means no other unit matched, and the caller gets back the same slot it
        // passed in.
        return now;
    }

    /** 地形適応を返す ******************************************
	 地形適応を返す  TEKIO( mp, mt, type )
	 RTN  ：適応できればtrue
	 mp	：座表
	 mt	：上／下
	 type	：動きパターン
	 *///************************************************************************************************
    public boolean TEKIO(int mp, int mt, int type) {
        // Looks only at the hex's gn row, with no unit-specific exceptions; the overload below
        // adds them.
        return tekio[Hex[mp][mt].gn][type];
    }

    /** 対地適応の計算 ****************
	 対地適応の計算
	 RTN  ：適応できればtrue
	 Usage				：TEKIO(uni, Ls);
	 *///****************************************************************************************
    public boolean TEKIO(UNIT uni, LIST[] Ls) {
        // The unit's position selects the hex, and its ms selects the LIST entry whose ty picks
        // the tekio column.
        int mp   = uni.mp;
        int mt     = uni.mt;
        int ty     = Ls[uni.ms].ty;
        // Starts from the table value; the two adjustments below can change it in either
        // direction.
        boolean ret = tekio[Hex[mp][mt].gn][ty];
        //ここから通常地形の場合
        if (ret && Hex[mp][mt].gn < 6) {
            // For gn below 6, ty values 9, 12, 17, 18 and 20 keep the table result. Every other ty
            // is denied when mno is 7 or more and adp is not 6.
            switch (ty) {
            case 9:
            case 12:
            case 17:
            case 18:
            case 20: //移動できない事はない
                break;
            default:
                // Example: ty 4 on gn 2 is allowed by the table, but a unit with mno 8 and adp 0
                // is denied here.
                if (uni.mno >= 7 && uni.adp != 6) ret = false;//そうじゃない　&& 大気圏用アダプタを持ってない
                break;
            }
        }
        //何も対地適応がない場合
        if (!ret) {
            // Checked only after a denial. adp 5 or 6 allows gn 3, and adp 6 allows any gn below
            // 6, which undoes the denial just above.
            if ((uni.adp == 5) || (uni.adp == 6)) {
                if (Hex[mp][mt].gn == 3)
                    ret = true;
            }
            //大気圏用アダプタの場合
            if (uni.adp == 6 && Hex[mp][mt].gn < 6)
                ret = true;
        }
        // Example: mno 8, adp 5, ty 4 on gn 3 is first denied by the mno rule and then allowed
        // again by the adp 5 rule.
        return ret;
    }

    /** 艦隊ws上で地形hkに適応する次のユニット ***************************************
	 艦隊ws上で地形hkに適応する次のユニット
	 Usage  : GetTSIUnit(now, ws, hk, Ls[])
	 now:今の部隊番号、ws：艦隊、hk：地形、Ls：リスト
	 *///************************************************************************************************
    public int GetTSIUnit(int now, int ws, int hk, LIST Ls[]) {
        // Wrap-around search over all slots 1 to 2800, not a single side. It returns the first
        // unit after now on ship ws that is alive, has an ms and fits terrain hk.
        for (int i = now + 1; i <= MAX_UNIT_NUM; i++) {
            if (Unit[i].ws == ws && Unit[i].hp > 0 && Unit[i].ms > 0
                    && tekio[hk][Ls[Unit[i].ms].ty]) {
                return i;
            }
        }
        // Second pass from slot 1 up to now; now itself is never tested.
        for (int i = 1; i < now; i++) {
            if (Unit[i].ws == ws && Unit[i].hp > 0 && Unit[i].ms > 0
                    && tekio[hk][Ls[Unit[i].ms].ty]) {
                return i;
            }
        }
        // Unchanged now means no other unit on ws fits hk.
        return now;
    }

    /** 敵の次の部隊を見つける **********************************************************************
	 敵の次の部隊を見つける											  GetWsNext_E(int mp, mt, sk, int now,LIST List[])
	 RTN  ：mp,mt位置にいるsk以外の次の部隊番号
	 mp	：座表
	 mt	：上／下
	 sk	：所属
	 now	：今の部隊
	 List[]	：リスト
	 *///************************************************************************************************
    public int GetWsNext_E(int mp, int mt, int sk, int now, LIST List[]) {
        // Same wrap-around pattern as GetWsNext, but over all slots and matching units whose sk
        // differs from the given sk.
        for (int i = now + 1; i <= MAX_UNIT_NUM; i++) {
            if (Unit[i].ws == 0 && Unit[i].hp > 0
                    && Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].sk != sk && Unit[i].cp(List) != 0
                    && Unit[i].ms != 0 && Unit[i].ssf == 0) {
                return i;
            }
        }
        // Wraps to slot 1, so slot 0 is never returned by this method.
        for (int i = 1; i < now; i++) {
            if (Unit[i].ws == 0 && Unit[i].hp > 0
                    && Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].sk != sk && Unit[i].cp(List) != 0
                    && Unit[i].ms != 0 && Unit[i].ssf == 0) {
                return i;
            }
        }
        return now;
    }

    /** ************************************************************************************************
	mp,mt位置にいるsk1,sk2以外の部隊番号を最大30件集める
	RTN  ：部隊番号の配列([30]に件数)
	mp	：座表
	mt	：上／下
	sk1	：除外する所属1
	sk2	：除外する所属2
	List[]	：リスト
	*///************************************************************************************************
    public int[] GetWsNext_E2(int mp, int mt, int sk1, int sk2, LIST[] List) {
        // Index 30 holds the count, so at most 30 unit numbers fit before it.
        int[] Rtn = new int[31];
        int count = 0;	//集めた部隊数
        // Starts at slot 0, unlike the other full scans. It also does not require a nonzero ms.
        for (int i = 0; i <= MAX_UNIT_NUM; i++) {
            if (Unit[i].ws == 0 && Unit[i].hp > 0
                    && Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].sk != sk1 && Unit[i].sk != sk2
                    && Unit[i].cp(List) != 0 && Unit[i].ssf == 0) {
                // Units that match after the first 30 are neither stored nor counted, so Rtn[30]
                // is never more than 30.
                if (count < 30) {
                    Rtn[count] = i;
                    count++;
                }
            }
        }
        // Example: 3 matches at slots 12, 405 and 880 give Rtn[0..2] = 12, 405, 880 and Rtn[30] =
        // 3; the unused cells stay 0.
        Rtn[30] = count;	//部隊数を[30]に入れる
        return Rtn;
    }

    /** スタック上の地形に適応する部隊数 **************************************
	 スタック上の地形に適応する部隊数 GetTSIUnitNum(int WS, int hk, LIST Ls[])
	 RTN  	：ＳＴＫ上の乗り物の数
	 WS		：艦隊
	 hk		：地形
	 Ls		：リスト
	 *///************************************************************************************************
    public int GetTSIUnitNum(int WS , int hk, LIST Ls[]) {
        // Counts over all slots 1 to 2800, regardless of side, the live units with an ms that sit
        // on ship WS.
        int z = 0;
        for (int i = 1; i <= MAX_UNIT_NUM; i++) {
            if (Unit[i].ws == WS && Unit[i].hp > 0 && Unit[i].ms > 0) {
                // The table check and the adp check below are separate, so on hk 3 a unit that
                // passes both adds 2 to the count.
                if (tekio[hk][Ls[Unit[i].ms].ty])
                    z++;
                if (hk == 3) {	//地形3ではアダプタ5・6の装備部隊も数える
                    if (Unit[i].adp == 5)
                        z++;
                    if (Unit[i].adp == 6)
                        z++;
                }
            }
        }
        return z;
    }

    /**************************************************************************************************
	sk部隊のうちスタック上の地形に適応する部隊数を数えます。
	RTN  	：ＳＴＫ上の乗り物の数
	WS		：艦隊
	hk		：地形
	Ls		：リスト
	sk		：所属
	*///************************************************************************************************
    public int GetTSIUnitNum(int WS , int hk, LIST Ls[], int sk) {
        // Same count as the three-argument overload, limited to sk's block and without the adp
        // additions for hk 3.
        int z = 0;
        for (int i = START(sk); i < END(sk); i++) {
            if (Unit[i].ws == WS   && Unit[i].hp > 0 && Unit[i].ms > 0   && tekio[hk][Ls[Unit[i].ms].ty])
                z++;
        }
        return z;
    }

    /** 艦隊に乗っている部隊数 *************************************
	 艦隊に乗っている部隊数 GetTSIUnitNum2(int WS,int kk)
	 RTN  : 艦隊WSに乗っているkk部隊の数
	 kk	: 所属
	 *///************************************************************************************************
    public int GetTSIUnitNum2(int WS, int kk) {
        // Counts every unit in kk's block whose ws equals WS, whether or not its hp is positive.
        int z = 0;
        for (int i = START(kk); i < END(kk); i++) {
            if (Unit[i].ws == WS)	z++;
        }
        return z;
    }

    /** 艦隊で使用していないmno値を返す **********************************************
	 * 艦隊で使用していないmno値を返す GetTSIUnitNum3(int WS, int kk)
	 RTN  :使っていない最少のmno(無ければ0)
	 WS ： 艦隊
	 kk ： 所属
	 *///************************************************************************************************
    public int GetTSIUnitNum3(int WS, int kk) {
        // mno values must be 0 to 10 to index this array. A unit with mno 10 is marked but never
        // returned, because the search below stops at 9.
        boolean[] mno = new boolean[11];
        for (int i = START(kk); i < END(kk); i++)
            if (Unit[i].ws == WS ) mno[Unit[i].mno] = true;
        // Returns the smallest of 0 to 9 that no unit on WS in kk's block uses. Example: with mno
        // 0, 1 and 3 in use, it returns 2.
        for (int i = 0; i < 10; i++) {
            if (!mno[i]) return i;
        }
        // Reached only when 0 to 9 are all in use, so a 0 result can also mean that 0 itself was
        // free.
        return 0;
    }


    /** 該当ＨＥＸのＳＫを取得  *************************************************************************
	 * 該当ＨＥＸのＳＫを取得 GetHexSk(int mp,int mt, LIST List[])
	 RTN  ：そのＨＥＸにいる部隊の所属(複数の所属がいれば0)
	 mp	:ＨＥＸ座標
	 mt	:上　下
	 List[]	:リスト
	 *************************************************************************************************/
    public int GetHexSk(int mp, int mt, LIST List[]) {
        // Goes over all slots 1 to 2800. Only units with a nonzero ms, ssf 0 and nonzero cp take
        // part, and hp is not checked.
        int Rtn = 0;	//未だ最初の部隊はどこにあるのかだれがいるのか解らないから０ですね。
        for (int i = 1; i <= MAX_UNIT_NUM; i++) {
            // The first qualifying unit sets the result; any later unit with a different sk ends
            // the scan with 0 at once.
            if (Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].ms != 0 && Unit[i].ssf == 0 && Unit[i].cp(List) != 0) {
                if (Rtn == 0)			//最初の部隊は無条件で所属をなになにします
                    Rtn = Unit[i].sk;
                else if (Rtn != Unit[i].sk)	//二個目以降はすでにだれだれが居るから他の部隊がいる場合は
                    return 0;				//無視しなさいと返す
            }
        }
        // Also 0 when no unit qualifies, so 0 covers both an empty hex and a mixed one.
        return Rtn;
    }

    /** mp,mt位置にいてsk部隊の数を返す *****************************************************************
	mp,mt位置にいてsk部隊の数を返す  GetUnitNum2(int mp,int mt,int sk)
	 Usage				：GetUnitNum2(mp, mt, sk)
	 *///************************************************************************************************
    public int GetUnitNum2(int mp, int mt, int sk) {
        // Counts units in sk's block at mp, mt with a nonzero ms, positive hp and matching sk.
        int z = 0;
        int start = START(sk);
        // END is exclusive, so subtracting 1 lets the inclusive loop below cover exactly the same
        // slots as the loops that use `< END`.
        int end = END(sk) - 1;
        for (int i = start; i <= end; i++) {
            if (Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].ms != 0 && Unit[i].hp > 0 && Unit[i].sk == sk)
                z++;
        }
        return z;
    }

    /** mp,mt位置にいてsk以外の部隊の数 *******************************************************************
        mp,mt位置にいてsk以外の部隊の数				  GetUnitNum3(int mp,int mt,int sk)
        Usage				：GetUnitNum3(mp, mt, sk)
     */
    public int GetUnitNum3(int mp, int mt, int sk) {
        // Goes over every slot 1 to 2800, counting live units with ssf 0 at mp, mt whose sk
        // differs; ms is not checked.
        int z = 0;
        int start = 1;
        int end = MAX_UNIT_NUM;
        for (int i = start; i <= end; i++) {
            if (Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].ssf == 0 && Unit[i].hp > 0 && Unit[i].sk != sk)
                z++;
        }
        return z;
    }

    /** mp,mt位置にいる部隊の数を返す *****************************************************************
     mp,mt位置にいる部隊の数を返す  GetUnitNum(int mp,int mt,int sk,int flg,LIST List[])
     Usage				：GetUnitNum(mp, mt, sk, flg, List)
     flg=2：sk部隊の数
     flg=3：全部隊のうちsk以外の部隊の数
     その他：sk部隊の範囲のうちsk以外で戦力のある部隊の数
     *///************************************************************************************************
    public int GetUnitNum(int mp, int mt, int sk, int flg, LIST List[]) {
        // The flg value decides both which slots are scanned and which filter applies to each
        // slot.
        int z = 0;
        int start = 1;
        int end = MAX_UNIT_NUM;
        // Any flg below 3, including 0, 1 and negative values, limits the scan to sk's block. flg
        // 3 and above scan all slots.
        if (flg < 3) {
            start = START(sk);
            end = END(sk) - 1;
        }
        for (int i = start; i <= end; i++) {
            // flg 2 matches GetUnitNum2 except that it does not require a nonzero ms.
            if (flg == 2) {
                if (Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].hp > 0 && Unit[i].sk == sk) z++;
            } else if (flg == 3) {
                if (Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].ssf == 0 && Unit[i].hp > 0 && Unit[i].sk != sk) z++;
            } else {
                // This branch also handles flg 4 and above. Those scan all slots, so they count
                // units of every other side whose cp is positive.
                if (Unit[i].mp == mp && Unit[i].mt == mt && Unit[i].ssf == 0 && Unit[i].hp > 0 && Unit[i].cp(List) > 0 && Unit[i].sk != sk)
                    z++;
            }
        }
        return z;
    }

    /**
     * First slot of side sk: sk 1 gives 1 and sk 2 gives 201. sk 0 gives -199, which fails as soon
     * as it is used as an index.
     */
    private int START(int sk) {
        return (sk - 1) * GUN_UNIT_NUM + 1;
    }

    /**
     * Exclusive end of side sk's block: sk 1 gives 201 and sk 14 gives 2801, so sides 1 to 14 fit
     * inside slots 1 to 2800.
     */
    public int END(int sk) {
        return sk * GUN_UNIT_NUM + 1;
    }

    /*
	 * kk部隊のうち指定msNoで生存している数を返す
	 */
    public int GetMsSyojiNum(int msNo, int kk) {
        // Counts units in kk's block whose ms equals msNo and whose hp is positive; ws and
        // position are not checked.
        int n = 0;
        for (int i = START(kk); i < END(kk); i++) {
            if (Unit[i].ms == msNo && Unit[i].hp > 0)	n++;
        }
        return n;
    }
}
