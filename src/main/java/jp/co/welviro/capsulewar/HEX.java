/*
 * Holds one rectangular area with its numeric attributes and four unit counters. It answers centre
 * queries and point hits from posX, posY, sizeX and sizeY. IsOnPoint folds x back into a 480-wide
 * strip before an inclusive box test, and GetGNString turns gn into a display label.
 */
package jp.co.welviro.capsulewar;

class HEX
{
  int sk;
  int gn;
  int spf;
  String nm;
  int[] n = new int[6];
  int mvs;
  int posX;
  int posY;
  int sizeX;
  int sizeY;

  int bfUnit = 0;
  int afUnit = 0;
  int enUnit = 0;
  int otUnit = 0;

  boolean effective = true;

  boolean isHalf = false;
  boolean isRect = false;

  public HEX()
  {
    // Only sk is set here; the other ints stay 0 and nm stays null.
    sk = 0;
  }

  public HEX(int sk, int gn, int spf, String nm, int n0, int n1, int n2, int n3, int n4, int n5, int mvs, int posX, int posY, int sizeX, int sizeY, boolean isHalf, boolean isRect)
  {
    this.sk = sk;
    this.gn = gn;
    this.spf = spf;
    this.nm = nm;
    this.n[0] = n0;
    this.n[1] = n1;
    this.n[2] = n2;
    this.n[3] = n3;
    this.n[4] = n4;
    this.n[5] = n5;
    this.mvs = mvs;
    this.posX = posX;
    this.posY = posY;
    this.sizeX = sizeX;
    this.sizeY = sizeY;
    this.isHalf = isHalf;
    this.isRect = isRect;
  }

  public int getCenterX()
  {
    // Integer division truncates, so sizeX 25 at posX 100 gives 112.
    return this.posX + this.sizeX / 2;
  }

  public int getCenterY()
  {
    return this.posY + this.sizeY / 2;
  }

  public boolean IsOnPoint(int x, int y)
  {
    // wrap the x coordinate around the 480-wide map
    if (x < 0) {
      // Only one wrap is applied, so x from -480 to 960 lands in 0 to 480; x = -10 becomes 470,
      // and x = 480 is kept as is.
      x += 480;
    }
    if (x > 480) {
      x -= 480;
    }
    // Edges are inclusive, so a point on a border shared by two adjacent boxes matches both.
    return (x >= this.posX) && (x <= this.posX + this.sizeX) && (y >= this.posY) && (y <= this.posY + this.sizeY);
  }

  public String GetGNString()
  {
    // Any gn outside 0 to 11 falls through the switch and returns this empty string.
    String ret = "";
    switch (this.gn)
    {
    case 0:
      ret = "草原";
      break;
    case 1:
      ret = "基地";
      break;
    case 2:
      ret = "山岳";
      break;
    case 3:
      ret = "海";
      break;
    case 4:
      ret = "森林";
      break;
    case 5:
      ret = "砂漠";
      break;
    case 6:
      ret = "宇宙空間";
      break;
      
    case 7:
      ret = "暗礁空域";
      break;
    case 8:
      ret = "月面";
      break;
    case 9:
      ret = "コロニー";
      break;
    case 10:
      ret = "降下ﾎﾟｲﾝﾄ";
      break;
    case 11:
      ret = "要塞";
    }

    return ret;
  }
}
