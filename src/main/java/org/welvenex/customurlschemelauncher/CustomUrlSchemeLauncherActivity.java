/*
 * Stores the parts of the URL that launched this activity in the app's private SharedPreferences
 * (a file named after the package), then starts the Unity player activity after a 10 ms delay and
 * finishes itself. onCreate puts this activity in a static field, and the static handler reads
 * that field, launches Unity and clears it.
 */
package org.welvenex.customurlschemelauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unity3d.player.UnityPlayerProxyActivity;

public class CustomUrlSchemeLauncherActivity extends Activity {
	
	/**
	 * Set in onCreate, then read and cleared by the handler; null means no launch is pending.
	 */
	private static Activity mThisActivity	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// カスタムURIスキームの起動に使用されたデータを保存する
		Context context = getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
        Uri uri = getIntent().getData();
        String urlStr = getIntent().getDataString();
        // Absent or empty parts are skipped, and nothing is removed, so keys from an earlier
        // launch keep their old values.
        if( urlStr != null && urlStr.equals("") == false ) {
            editor.putString("UrlStr", urlStr);
        }
        if( uri != null ) {
            String scheme = uri.getScheme();
            if( scheme != null && scheme.equals("") == false ) {
                editor.putString("UrlScheme", scheme);
            }
            String host = uri.getHost();
            if( host != null && host.equals("") == false ) {
                editor.putString("UrlHost", host);
            }
            String path = uri.getPath();
            if( path != null && path.equals("") == false ) {
                editor.putString("UrlPath", path);
            }
            String query = uri.getQuery();
            if( query != null && query.equals("") == false ) {
                editor.putString("UrlQuery", query);
            }
        }
		// commit writes synchronously, so the values are stored before the Unity activity is
		// started.
		editor.commit();

    	// Unity Activity への移動処理を sStartUnityHandler に通達する
    	mThisActivity = this;
    	// The 10 ms delay defers the switch, and the message value 0 is not read by handleMessage.
    	sStartUnityHandler.sendEmptyMessageDelayed(0, 10);
	}
	
    @Override
    public void onBackPressed(){
        // 何もしない
    }

    /// 少し遅らせて Unity を起動する
    private static Handler sStartUnityHandler	= new Handler(){
        @Override
        public void handleMessage(Message msg){
        	// mThisActivity が null になっていなければ
        	if( mThisActivity != null ) {
        		// Unity の Activity を指定する
        		Intent newIntent = new Intent(mThisActivity.getApplication(), UnityPlayerProxyActivity.class);
                // Unityを起動
        		mThisActivity.startActivity(newIntent);
        		// 自分を終了する
        		mThisActivity.finish();
        		// Clearing the field makes any later message do nothing.
        		mThisActivity = null;
        	}
        }
    };
}
