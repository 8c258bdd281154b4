/*
 * Tracks one entry's raw stats, their caps and its level progress, plus step values from 0 to 3
 * kept in step with the raw _cm, _sj and _nt. Get4StepValue derives the steps from thresholds 50,
 * 150 and 250, and the constructor, LevelUp and Set3StepValue recompute them. AddEXP adds
 * experience and calls LevelUp while ex exceeds 400 + Lv * 8. Each level raises every uncapped
 * stat by 15, clamps it to its cap and subtracts that threshold from ex. copy takes another
 * instance's progress only when that one has a higher Lv.
 */
package jp.co.welviro.capsulewar;

class PILOT
{
  boolean isRec = false;
  boolean isReturn = false;

  String nm;

  int _sj;
  int sj;
  int a1;
  int a2;
  int a3;
  int _cm;
  int cm;
  int _nt;
  private int nt;

  int ty;
  int hz;
  int ex;
  int Lv;
  int Max_a1;
  int Max_a2;
  int Max_a3;
  int Max_sj;
  int Max_cm;
  int Max_nt;
  int sk;
  int ms;

  public PILOT()
  {
  }

  public PILOT(int _type, int _cm, int _Max_cm, int _a1, int _Max_a1, int _a2, int _Max_a2, int _a3, int _Max_a3, int _nt, int _Max_nt, int _sj, int _Max_sj, int _kind, int _moveSpeed, String _name)
  {
    this.nm = _name;

    this._sj = _sj;
    // The raw value is kept for level-ups and its step is cached; _sj 120 gives sj 1.
    this.sj = Get4StepValue(_sj);

    this.a1 = _a1;
    this.a2 = _a2;
    this.a3 = _a3;

    this._cm = _cm;
    this.cm = Get4StepValue(_cm);

    this._nt = _nt;
    this.nt = Get4StepValue(_nt);

    this.ty = _type;
    this.hz = 0;
    this.ex = 0;
    this.Lv = 1;

    this.Max_a1 = _Max_a1;
    this.Max_a2 = _Max_a2;
    this.Max_a3 = _Max_a3;
    this.Max_sj = _Max_sj;
    this.Max_cm = _Max_cm;
    this.Max_nt = _Max_nt;
    this.sk = _kind;
    this.ms = _moveSpeed;
  }

  public int getNt(UNIT uni)
  {
    int add = 0;

    if (uni.adp == 9) {
      add = 1;
    }
    // Step 3 is returned as is, steps 1 and 2 gain 1 when uni.adp is 9, and step 0 stays 0, so the
    // result never passes 3; step 2 with adp 9 gives 3.
    return this.nt == 3 ? 3 : this.nt > 0 ? this.nt + add : 0;
  }

  public boolean IsMax_cm()
  {
    return this._cm == this.Max_cm;
  }

  public boolean IsMax_sj()
  {
    return this._sj == this.Max_sj;
  }

  public boolean IsMax_nt()
  {
    return this._nt == this.Max_nt;
  }

  public boolean IsMax_a1()
  {
    return this.a1 == this.Max_a1;
  }

  public boolean IsMax_a2()
  {
    return this.a2 == this.Max_a2;
  }

  public boolean IsMax_a3()
  {
    return this.a3 == this.Max_a3;
  }

  public void copy(PILOT v)
  {
    // Only a higher Lv is taken; caps, name and the other fields stay as they are, and the step
    // values are rebuilt from the copied raw values.
    if (this.Lv < v.Lv)
    {
      this.Lv = v.Lv;
      this.ex = v.ex;

      this.a1 = v.a1;
      this.a2 = v.a2;
      this.a3 = v.a3;
      this._cm = v._cm;
      this._sj = v._sj;
      this._nt = v._nt;
      Set3StepValue();
    }
  }

  public void kaijo() {
    this.hz = 0;
  }

  public int Get4StepValue_a1()
  {
    if (this.a1 < 50)
      return 0;
    if (this.a1 < 150)
      return 1;
    if (this.a1 < 250)
    {
      return 2;
    }
    return 3;
  }

  public int Get3StepValue_a3()
  {
    // Unlike the four-step methods this never returns 0: any a3 below 150 gives 1.
    if (this.a3 < 150)
      return 1;
    if (this.a3 < 250)
      return 2;
    return 3;
  }

  public int Get4StepValue_a2()
  {
    if (this.a2 < 50)
      return 0;
    if (this.a2 < 150)
      return 1;
    if (this.a2 < 250)
    {
      return 2;
    }
    return 3;
  }

  public int Get4StepValue_a3()
  {
    if (this.a3 < 50)
      return 0;
    if (this.a3 < 150)
      return 1;
    if (this.a3 < 250)
    {
      return 2;
    }
    return 3;
  }

  public int Get4StepValue_nt()
  {
    if (this._nt < 50)
      return 0;
    if (this._nt < 150)
      return 1;
    if (this._nt < 250)
    {
      return 2;
    }
    return 3;
  }

  public int Get4StepValue(int v)
  {
    if (v < 50)
      return 0;
    if (v < 150)
      return 1;
    if (v < 250)
    {
      return 2;
    }
    return 3;
  }

  public void AddEXP(int v)
  {
    this.ex += v;

    // The test is strict, so at Lv 1 (threshold 408) ex 408 does not level; ex 500 levels once to
    // Lv 2 with ex 92, then stops below the new threshold 416.
    while (this.ex > 400 + this.Lv * 8)
    {
      int exp = 400 + this.Lv * 8;
      LevelUp(exp);
    }
  }

  public int GetNokoriExp()
  {
    // At Lv 1 with ex 100 this gives 308.
    int exp = 400 + this.Lv * 8;
    return exp - this.ex;
  }

  private void LevelUp(int putEx)
  {
    if (this.a1 < this.Max_a1)
    {
      this.a1 += 15;
      if (this.a1 > this.Max_a1) {
        this.a1 = this.Max_a1;
      }
    }
    if (this.a2 < this.Max_a2)
    {
      this.a2 += 15;
      if (this.a2 > this.Max_a2) {
        this.a2 = this.Max_a2;
      }
    }
    if (this.a3 < this.Max_a3)
    {
      this.a3 += 15;
      if (this.a3 > this.Max_a3) {
        this.a3 = this.Max_a3;
      }
    }
    if (this._cm < this.Max_cm)
    {
      this._cm += 15;
      if (this._cm > this.Max_cm) {
        this._cm = this.Max_cm;
      }
    }
    if (this._sj < this.Max_sj)
    {
      this._sj += 15;
      if (this._sj > this.Max_sj) {
        this._sj = this.Max_sj;
      }
    }
    if (this._nt < this.Max_nt)
    {
      this._nt += 15;
      if (this._nt > this.Max_nt) {
        this._nt = this.Max_nt;
      }
    }
    this.cm = Get4StepValue(this._cm);
    this.sj = Get4StepValue(this._sj);
    this.nt = Get4StepValue(this._nt);

    this.Lv += 1;
    this.ex -= putEx;

    // Capping at 99 with ex 0 also ends the loop in AddEXP, since 0 never exceeds the threshold.
    if (this.Lv >= 99)
    {
      this.Lv = 99;
      this.ex = 0;
    }
  }

  public void Set3StepValue()
  {
    this.cm = Get4StepValue(this._cm);
    this.sj = Get4StepValue(this._sj);
    this.nt = Get4StepValue(this._nt);
  }

  public int Critical(int a3Euqal)
  {
    return a3Euqal <= this.a3 ? 15 : 10;
  }
}
