/*
 * Rebuilds a ConnectionInfo from a parcel by reading tagged fields until it reaches the end offset
 * given by the object header. Field 1 gives the Bundle, field 2 gives the Feature array, and any
 * other field id is skipped. Fields that are absent from the parcel stay null.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ConnectionInfo;

public final class ConnectionInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    Feature[] features = null;
    int end = ParcelReader.validateObjectHeader(parcel);
    Bundle bundle = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id
      switch (0xffff & header)
      {
      case 1:
        bundle = ParcelReader.createBundle(parcel, header);
        continue;
      case 2:
        features = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
        continue;
      default:
        ParcelReader.skipUnknownField(parcel, header);
        continue;
      }
    }
    // Hands back the end offset returned by validateObjectHeader so that the final read position
    // can be checked against it.
    ParcelReader.ensureAtEnd(parcel, end);
    return new ConnectionInfo(bundle, features);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new ConnectionInfo[size];
  }
}
