/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing back, building
 * a fresh instance.
 */
package com.mivorio.dev623844.app669326;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        public AudioItem createFromParcel(Parcel source)
        {
            // The private constructor leaves CREATOR as the only way to get an instance.
            return new AudioItem();
        }

        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    private AudioItem()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    }
}
