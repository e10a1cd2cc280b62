package com.palm6.tangbuddhistmusicd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the online library: a track (its address in url) or an album. music is the number
 * shown beside the name.
 */
public class FoLeClassificationBean implements Parcelable {

	public String id;
	public String name;
	public String url;
	public String music;

	public static final Creator<FoLeClassificationBean> CREATOR = new Creator<FoLeClassificationBean>() {
		@Override
		public FoLeClassificationBean createFromParcel(Parcel in) {
			FoLeClassificationBean bean = new FoLeClassificationBean();
			bean.id = in.readString();
			bean.name = in.readString();
			bean.url = in.readString();
			bean.music = in.readString();
			return bean;
		}

		@Override
		public FoLeClassificationBean[] newArray(int size) {
			return new FoLeClassificationBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(music);
	}
}
