/*
 * Names a fragment to show by its class plus an argument bundle, and flattens both into a parcel
 * as the class name followed by the bundle. The private parcel constructor, reached through
 * CREATOR, reads them back in the same order and resolves the name with this class's loader.
 */
package com.zennoza.invoicemakerpro.event;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

/**
 * Asks for a fragment to be shown, built from its class and arguments. Parcelable so it can travel
 * in an Intent.
 */
public class FragmentNeededEvent implements Parcelable {

    public final Class<? extends Fragment> mFragmentClass;

    public final Bundle mArguments;

    public FragmentNeededEvent(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        mFragmentClass = fragmentClass;
        mArguments = arguments;
    }

    @SuppressWarnings("unchecked")
    private FragmentNeededEvent(Parcel in) {
        try {
            // Loading with initialize set to false runs no static initializers; an unknown name
            // becomes a BadParcelableException. The cast is unchecked, so the class is not
            // verified to be a Fragment here.
            mFragmentClass = (Class<? extends Fragment>) Class.forName(in.readString(), false, FragmentNeededEvent.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new BadParcelableException(e);
        }
        // Reading with the app's class loader lets app-defined parcelable or serializable argument
        // values be rebuilt.
        mArguments = in.readBundle(FragmentNeededEvent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFragmentClass.getName());
        dest.writeBundle(mArguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FragmentNeededEvent> CREATOR = new Creator<FragmentNeededEvent>() {
        @Override
        public FragmentNeededEvent createFromParcel(Parcel in) {
            return new FragmentNeededEvent(in);
        }

        @Override
        public FragmentNeededEvent[] newArray(int size) {
            return new FragmentNeededEvent[size];
        }
    };
}
