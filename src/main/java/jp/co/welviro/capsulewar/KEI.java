/*
 * Pairs a name string with a counter that starts at zero.
 */
package jp.co.welviro.capsulewar;

class KEI
{
  int count = 0;
  String nm;

  public KEI(String value)
  {
    this.nm = value;
  }
}
