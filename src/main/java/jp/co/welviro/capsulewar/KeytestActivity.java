/*
 * Runs the game full-screen inside a GamePadView and keeps one MAIN instance in a static field so
 * it outlives each Activity instance. Every new view is linked to that instance both ways, through
 * p and _ap. Leaving the app stores the playing track number in the view and stops music. A
 * restart rebuilds the view, carries that number over and plays it again.
 */
package jp.co.welviro.capsulewar;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class KeytestActivity extends Activity
{
  private static KeytestActivity m_App;
  GamePadView m_GamePadView;
  private static MAIN game;
  private Handler handler = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE); 
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);

    m_App = this;

    this.m_GamePadView = new GamePadView(this);
    setContentView(this.m_GamePadView);
    if (game == null)
    {
      // The handler is created with the activity on its thread and is handed over only when game
      // is first made.
      game = new MAIN(this.m_GamePadView, this);
      this.m_GamePadView.p = game;

      game.handler = this.handler;
    }
    else
    {
      this.m_GamePadView.p = game;
      game._ap = this.m_GamePadView;
    }
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onResume()
  {
    super.onResume();

    game.music = -1;
  }

  public void onRestart()
  {
    super.onRestart();

    // A new view would start without the stored track number, so it is copied across from the old
    // view.
    int lastNo = this.m_GamePadView.lastMusicNo;
    this.m_GamePadView = new GamePadView(this);
    this.m_GamePadView.lastMusicNo = lastNo;
    setContentView(this.m_GamePadView);
    this.m_GamePadView.p = game;

    game._ap = this.m_GamePadView;

    game.PLAY_MUSIC(this.m_GamePadView.lastMusicNo);
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onStop()
  {
    super.onStop();
  }

  protected void onUserLeaveHint()
  {
    // Recorded before STOP_MUSIC so the track to resume is still known.
    this.m_GamePadView.lastMusicNo = game.music;

    super.onUserLeaveHint();

    game.STOP_MUSIC();

    game.music = -2;
  }

  public void onDestroy() {
    super.onDestroy();
  }

  public static void Exit()
  {
    m_App.finish();
  }

  public static KeytestActivity GetActivity()
  {
    return m_App;
  }
}
