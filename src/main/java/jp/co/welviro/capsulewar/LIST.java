/*
 * Holds one entry's stats as plain fields, storing hp multiplied by 10 and sp plus 2 as they come
 * into the constructors. The two constructors differ only in dairi, which stays 0 in the shorter
 * one. The methods derive values from those fields: a remapped ty, a yes/no test on adp, adw, tn
 * and nm, and a width and height unpacked from size.
 */
package jp.co.welviro.capsulewar;

class LIST
{
  int changeNum = 0;
  boolean isCount = false;
  int adp = 0;
  int adw = 0;
  int size = 0;
  int posNo = 0;
  boolean isRec = false;
  int dairi = 0;

  int hp;
  int wt1;
  int wa1;
  int wt2;
  int wa2;
  int wt3;
  int wa3;
  int cost;
  int ex;
  int sp;
  int tn;
  int ty;
  int b;
  int cp;
  int fn;
  int fh;
  int bk;
  int n1;
  int n2;
  int n3;

  String nm;
  int sld;

  /**
   * Parameters run _b, _sld, _cp, _fn, _bk, _fh, which differs from the field order, so callers
   * must follow this list; for example _hp 12 is stored as 120 and _sp 3 as 5.
   */
  public LIST(int _hp, int _wt1, int _wa1, int _wt2, int _wa2, int _wt3, int _wa3, int _cost, int _ex, int _sp, int _tn, int _ty, int _b, int _sld, int _cp, int _fn, int _bk, int _fh, int _n1, int _n2, int _n3, int _changeNum, int _adp, int _adw, int _size, boolean _isCount, int _posNo, String _name)
  {
    this.hp = (_hp * 10);
    this.wt1 = _wt1;
    this.wa1 = _wa1;
    this.wt2 = _wt2;
    this.wa2 = _wa2;
    this.wt3 = _wt3;
    this.wa3 = _wa3;
    this.cost = _cost;
    this.ex = _ex;
    this.sp = (_sp + 2);
    this.tn = _tn;
    this.ty = _ty;
    this.b = _b;
    this.cp = _cp;
    this.fn = _fn;
    this.fh = _fh;
    this.bk = _bk;
    this.n1 = _n1;
    this.n2 = _n2;
    this.n3 = _n3;
    this.size = _size;

    this.changeNum = _changeNum;
    this.adp = _adp;
    this.adw = _adw;
    this.nm = _name;
    this.sld = _sld;

    this.posNo = _posNo;
    this.isCount = _isCount;
  }

  public LIST(int _hp, int _wt1, int _wa1, int _wt2, int _wa2, int _wt3, int _wa3, int _cost, int _ex, int _sp, int _tn, int _ty, int _b,
          int _sld, int _cp, int _fn, int _bk, int _fh, int _n1, int _n2, int _n3, int _changeNum, int _adp, int _adw, int _size,
          boolean _isCount, int _posNo, String _name, int _dairi)
  {
    this.hp = (_hp * 10);
    this.wt1 = _wt1;
    this.wa1 = _wa1;
    this.wt2 = _wt2;
    this.wa2 = _wa2;
    this.wt3 = _wt3;
    this.wa3 = _wa3;
    this.cost = _cost;
    this.ex = _ex;
    this.sp = (_sp + 2);
    this.tn = _tn;
    this.ty = _ty;
    this.b = _b;
    this.cp = _cp;
    this.fn = _fn;
    this.fh = _fh;
    this.bk = _bk;
    this.n1 = _n1;
    this.n2 = _n2;
    this.n3 = _n3;
    this.size = _size;

    this.changeNum = _changeNum;
    this.adp = _adp;
    this.adw = _adw;
    this.nm = _name;
    this.sld = _sld;

    this.posNo = _posNo;
    this.isCount = _isCount;
    this.dairi = _dairi;
  }

  public int KEI()
  {
    int type = this.ty;

    if (cp == 0) {
      type = this.ty;
    } else {
      // With cp nonzero, ty 10 or 12 is reported as 1 and any other ty is returned unchanged.
      switch (this.ty) {
      case 10:
      case 12:
        type = 1;
        break;
      default:
        type = this.ty;
        break;
      }
    }

    return type;
  }

  public boolean IsSeisan()
  {
    // True only when adp and adw are both 0, tn is positive and nm holds no "["; nm must be
    // non-null here.
    if ((this.adp == 0) && (this.adw == 0) && (this.tn > 0) && (!nm.contains("["))) {
      return true;
    } else
    {
      return false;
    }
  }

  public int sizeX()
  {
    // size packs two numbers as hundreds and remainder, so 203 gives sizeX 2 and sizeY 3.
    return this.size / 100;
  }

  public int sizeY()
  {
    return this.size % 100;
  }

  public Rectangle GetRect(int posX, int posY) {
    return new Rectangle(posX, posY, sizeX(), sizeY());
  }
}
