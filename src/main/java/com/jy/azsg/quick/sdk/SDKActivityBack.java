/*
 * Activity-lifecycle hooks, including onCreate and onBackPressed, that all do nothing. Sdk_Test
 * creates one in init, and Sdk_JHYX only declares the field.
 */
package com.jy.azsg.quick.sdk;

import android.content.Intent;

public class SDKActivityBack {

	public void onCreate() {

	}

	public void onStart() {

	}

	public void onRestart() {

	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onStop() {

	}

	public void onBackPressed(){

	}

	public void onDestroy() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){

	}

	public void onNewIntent(Intent intent){
		
	}

	public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
		
	}
}
