/*
 * Stores a single VideoConfig under "videoDataKey" in the PreferenceStore preferences, as Base64
 * text of its protobuf bytes. saveVideoData writes it with apply(), which does not wait for the
 * disk. loadVideoData reads it back and returns null when nothing is stored or the bytes fail to
 * parse. A parse failure is only logged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class VideoDataStore {
	private Context context;

	public VideoDataStore(Context context) {
		this.context = context;
	}

	public VideoConfig loadVideoData() {
		SharedPreferences preferences = PreferenceStore.getPreferences(context);
		String dataStr = preferences.getString("videoDataKey", null);
		if (dataStr != null) {
			byte[] data = Base64.decode(dataStr.getBytes(), Base64.DEFAULT);
			try {
				return new VideoConfig(WallpaperProto.VideoMessage.parseFrom(data));
			} catch (InvalidProtocolBufferNanoException e) {
				Log.e("BP_ERROR", e.toString());
				e.printStackTrace();
			}
		}
		return null;
	}

	public void saveVideoData(VideoConfig videoData) {
		byte[] data = videoData.toByteArray();
		// Base64.DEFAULT adds line breaks to long output. Decoding with DEFAULT in loadVideoData
		// accepts them.
		String str = new String(Base64.encode(data, Base64.DEFAULT));
		SharedPreferences preferences = PreferenceStore.getPreferences(context);
		preferences.edit().putString("videoDataKey", str).apply();
	}
}
