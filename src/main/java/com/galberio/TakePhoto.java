package com.galberio;

import android.app.Activity;
import android.content.Intent;

import com.base.AndroidApi;

/**
 * The game makes one; MainActivity hands it every activity result, and it tells Unity the
 * result of its own photo request codes.
 */
public class TakePhoto {
	public static TakePhoto self = null;

	public TakePhoto() {
		self = this;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MainActivity.PHOTOHRAPH || requestCode == MainActivity.PHOTOZOOM
				|| requestCode == MainActivity.PHOTORESULT || requestCode == MainActivity.PHOTORESULT2) {
			AndroidApi.SendUnityMsg("TakePhoto", resultCode == Activity.RESULT_OK ? 0 : 1, String.valueOf(requestCode));
		}
	}
}
